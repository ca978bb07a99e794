/*
 * Captures the full MarketIndexRepository type for kodein's type-based lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.repository.MarketIndexRepository
import org.kodein.di.TypeReference

class MarketIndexRepositoryTypeToken : TypeReference<MarketIndexRepository>()
