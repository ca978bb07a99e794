/*
 * Turns domestic search results into list sections, and replaces an empty result with a single
 * placeholder row whose text depends on whether the search keyword is empty.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchListCell
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.EmptyItemModel
import io.reactivex.Observable

class DomesticStockSearchEmptyStateAdapter(private val context: Context, private val isEmptyKeyword: Observable<Boolean>)
    : StockSearchListCell<StockSearchItem>() {

    override fun convertToSectionList(list: List<StockSearchItem>): List<BindingListItemModel> {
        // With an empty keyword the placeholder carries no text; otherwise it shows the formatted
        // M0002 message. isEmptyKeyword is read through blockingLatestNonNull each time the list
        // is converted.
        return if (list.isEmpty()) {
            listOf(EmptyItemModel(
                    if (isEmptyKeyword.blockingLatestNonNull()) "" else StringResources.formatMessage(context, R.string.M0002)))
        } else {
            super.convertToSectionList(list)
        }
    }

    override fun sectionsOf(model: BindingListItemModel): List<BindingListItemModel> {
        // The placeholder becomes its own single section instead of going through the base
        // grouping.
        return when (model) {
            is EmptyItemModel ->  listOf(model)
            else -> super.sectionsOf(model)
        }
    }
}
