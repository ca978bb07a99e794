/*
 * Assigns each domestic stock search item model an integer view type: keyword history rows get 0,
 * domestic result rows 1 and exceed-count rows 2. DomesticStockSearchAdapter builds the matching
 * cell for each number.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.BaseStockSearchCell
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.ExceedCountItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.KeywordHistoryItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.list.DomesticStockSearchResultCellModel
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class DomesticStockSearchViewTypeProvider(vm: SectionedBindingListViewModel<StockSearchItem>, context: Context)
    : BaseStockSearchCell<StockSearchItem>(vm, context) {

    override fun getViewTypeForModel(model: BindingListItemModel): Int {
        // Any other model gets -1, which DomesticStockSearchAdapter's createCell does not accept
        // and answers with an exception.
        return when(model) {
            is KeywordHistoryItem -> 0
            is DomesticStockSearchResultCellModel -> 1
            is ExceedCountItem -> 2
            else -> -1
        }
    }
}
