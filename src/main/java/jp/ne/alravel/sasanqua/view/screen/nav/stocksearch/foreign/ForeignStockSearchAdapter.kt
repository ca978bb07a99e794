/*
 * Turns view-type numbers into list cells for the foreign stock search list, and builds the
 * resolver that produces those numbers from list items. Both sides must agree: 0 is a keyword
 * history row, 1 a search result and 2 the additional cell.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.StockSearchAdapter
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.BaseStockSearchAdditionalCell
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.list.ForeignStockSearchHistoryCell
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.list.ForeignStockSearchResultCell
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class ForeignStockSearchAdapter(vm: SectionedBindingListViewModel<StockSearchItem>, context: Context) :
    StockSearchAdapter<StockSearchItem, ForeignStockSearchViewTypeResolver>(vm, context) {

    // View types match those returned by ForeignStockSearchViewTypeResolver
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> =
        when (viewType) {
            // Any other number reaches the else branch and throws RuntimeException. That includes
            // the -1 the resolver returns for unrecognised models.
            1 -> ForeignStockSearchResultCell(context)
            0 -> ForeignStockSearchHistoryCell(context)
            2 -> BaseStockSearchAdditionalCell(context)
            else -> throw RuntimeException("invalid view type")
        }

    /**
     * Builds the resolver over the same vm and context this adapter was given.
     */
    override fun createCell(): ForeignStockSearchViewTypeResolver {
        return ForeignStockSearchViewTypeResolver(vm, context)
    }
}
