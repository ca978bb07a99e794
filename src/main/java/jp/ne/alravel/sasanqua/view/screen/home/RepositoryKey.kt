/*
 * Gives the Kodein TypeReference for MarketIndexRepository a shorter alias visible only here.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.repository.MarketIndexRepository
import org.kodein.di.TypeReference

private typealias RepositoryKey = TypeReference<MarketIndexRepository>
