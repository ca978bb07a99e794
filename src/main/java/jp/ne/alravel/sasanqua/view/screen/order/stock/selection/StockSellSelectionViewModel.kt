/*
 * Wraps a data source built from the DI container and rebuilds its cells on each load. A single
 * header cell is added only when stock holdings are neither null nor empty.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection

import cyvetra.CyveTraPresenter
import jp.ne.alravel.sasanqua.view.screen.order.stock.selection.list.StockSellSelectionHeaderCellModel
import org.kodein.di.Kodein
import simplex.laguna.core.rx.requireValue

class StockSellSelectionViewModel(private val kodein: Kodein) {

    val dataSource = CyveTraPresenter(kodein)

    fun load() {
        dataSource.headerCells = if (!dataSource.stockHoldings.requireValue().isNullOrEmpty()) {
            listOf(StockSellSelectionHeaderCellModel())
        }
        else {
            emptyList()
        }

        // This runs after headerCells is set, so the rebuild uses the new header list.
        dataSource.updateCells()
    }
}
