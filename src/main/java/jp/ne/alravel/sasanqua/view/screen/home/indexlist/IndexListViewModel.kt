/*
 * Holds the state of the home index list screen. setIndexes turns market indexes into cell models
 * published on cellList, and updatePrice routes each incoming price to the cell with the matching
 * code. Two derived streams choose between the list view and the empty view once received is set.
 */
package jp.ne.alravel.sasanqua.view.screen.home.indexlist

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.models.MarketIndexPrice
import jp.ne.alravel.sasanqua.models.MarketIndexPriceUpdateModel
import jp.ne.alravel.sasanqua.view.screen.home.indexlist.list.IndexListCellModel
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.list.SectionedBindingListViewModel
import io.reactivex.Observable

class IndexListViewModel(private val context: Context?) {

    val cellList = SectionedBindingListViewModel<IndexListCellModel>()
    val list get() = cellList

    /**
     * Stays false until callers push true; while it is false, both showListView and showEmptyView
     * emit false, so neither view appears before the data is marked as received.
     */
    val received: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * For example, three cells with received true give true here and false for showEmptyView, and
     * an empty list gives the reverse.
     */
    val showListView: Observable<Boolean> = Observable
            .combineLatest(cellList.list, received) { list: List<IndexListCellModel>, received: Boolean -> list.isNotEmpty() && received }

    val showEmptyView: Observable<Boolean> = Observable
            .combineLatest(cellList.list, received) { list: List<IndexListCellModel>, received: Boolean -> list.isEmpty() && received }

    fun setIndexes(indexList: List<MarketIndex>) {
        // Each cell takes its position as its row index, so a list [A, B] yields cells with row
        // indexes 0 and 1.
        val list = indexList.mapIndexed { i, marketIndex -> IndexListCellModel(i, marketIndex) }
        cellList.list.onNext(list)
    }

    fun updatePrice(price: MarketIndexPrice) {
        val list = cellList.list.someValue
        // Matches by code and takes only the first hit; a price whose code is not in the current
        // list is dropped.
        val index = list.firstOrNull { it.marketIndex.code == price.code } ?: return
        index.applyPrice(price)

        // Starts from an empty update model when no price update has been published yet
        val updates = index.priceUpdates.someValue.value ?: MarketIndexPriceUpdateModel()
        index.priceUpdates.onNextOptional(updates.update(price))
    }

    /**
     * Null and any type other than INDEX or FX fall back to the index-name column title.
     */
    fun getColumnTitleRes(type: IndexListType?): Int {
        return when (type) {
            IndexListType.INDEX -> R.string.index_list_column_index
            IndexListType.FX -> R.string.index_list_column_fx
            else -> R.string.index_list_column_index_name
        }
    }
}
