/*
 * Assigns each foreign stock search list item a view-type number and a row height.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.BaseStockSearchCell
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.ExceedCountItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.KeywordHistoryItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.list.ForeignStockSearchResult
import org.jetbrains.anko.dip
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class ForeignStockSearchViewTypeResolver(vm: SectionedBindingListViewModel<StockSearchItem>, context: Context) :
    BaseStockSearchCell<StockSearchItem>(vm, context) {

    // View types match those handled by ForeignStockSearchAdapter.createCell
    override fun getViewTypeForModel(model: DiffableModel): Int =
        when (model) {
            is KeywordHistoryItem -> 0
            is ForeignStockSearchResult -> 1
            is ExceedCountItem -> 2
            else -> -1
        }

    /**
     * Heights are dp converted to pixels by Anko's dip. An ExceedCountItem row gets 80dp and every
     * other model 64dp, so at a density of 2.0 they come to 160 and 128 pixels.
     */
    override fun getHeightForModel(model: DiffableModel): Int {
        return when (model) {
            is ExceedCountItem -> context.dip(80)
            else -> context.dip(64)
        }
    }
}
