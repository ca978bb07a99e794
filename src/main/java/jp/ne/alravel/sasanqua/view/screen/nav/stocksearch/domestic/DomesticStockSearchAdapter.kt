/*
 * Builds the row views for the domestic stock search list: one createCell maps an integer view
 * type to a history, result or additional cell, and the no-argument createCell supplies the
 * DomesticStockSearchViewTypeProvider that assigns those integers to item models.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.StockSearchAdapter
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.BaseStockSearchAdditionalCell
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.BaseStockSearchHistoryCell
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.list.DomesticStockSearchResultCell
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class DomesticStockSearchAdapter(vm: SectionedBindingListViewModel<StockSearchItem>, context: Context)
    : StockSearchAdapter<StockSearchItem, DomesticStockSearchViewTypeProvider>(vm, context) {

    /**
     * The numbers 0, 1 and 2 must stay in step with getViewTypeForModel in
     * DomesticStockSearchViewTypeProvider; any other value throws.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> = when (viewType) {
        0 -> BaseStockSearchHistoryCell(context)
        1 -> DomesticStockSearchResultCell(context)
        2 -> BaseStockSearchAdditionalCell(context)
        else -> throw RuntimeException("invalid view type")
    }

    override fun createCell() = DomesticStockSearchViewTypeProvider(viewModel, context)
}
