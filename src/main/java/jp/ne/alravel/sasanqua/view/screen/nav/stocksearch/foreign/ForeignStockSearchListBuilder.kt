/*
 * Turns search items into list sections. An empty result becomes a single placeholder row whose
 * hint depends on whether the search keyword is empty.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchListCell
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.EmptyItemModel

class ForeignStockSearchListBuilder(
    private val context: Context,
    private val isEmptyKeyword: Observable<Boolean>
) :
    StockSearchListCell<StockSearchItem>() {
    override fun convertToSectionList(list: List<StockSearchItem>): List<DiffableModel> {
        if (list.isEmpty()) {
            // Reads isEmptyKeyword through blockingLatestNonNull. When it is true the hint is an
            // empty string; otherwise it is the M0228 message.
            val hint =
                if (isEmptyKeyword.blockingLatestNonNull()) "" else StringResources.formatMessage(
                    context, R.string.M0228
                )
            return listOf(EmptyItemModel(hint))
        }
        return super.convertToSectionList(list)
    }

    override fun sectionsOf(model: DiffableModel): List<DiffableModel> {
        // The placeholder forms a section of its own and is not passed to the base sectioning.
        if (model is EmptyItemModel) return listOf(model)
        return super.sectionsOf(model)
    }
}
