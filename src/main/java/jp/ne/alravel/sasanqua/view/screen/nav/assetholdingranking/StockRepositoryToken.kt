/*
 * Captures the StockRepository type as a Kodein TypeReference for lookup.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import jp.ne.alravel.sasanqua.repository.StockRepository

import org.kodein.di.TypeReference

class StockRepositoryToken : TypeReference<StockRepository>()
