/*
 * Holds the search-top view model state: the current stock-search action type as a replayable
 * subject, and a screen name read from a string resource.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base.BaseNavSearchTopViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.StockSearchActionType

class NavSearchTopViewModel(private val context: Context) : BaseNavSearchTopViewModel() {
    /**
     * Starts at Detail until the fragment pushes its parsed value.
     */
    val actionTypeSubject: BehaviorSubject<StockSearchActionType> =
        BehaviorSubject.createDefault(StockSearchActionType.Detail)

    override val screenName: String
        get() = context.getString(R.string.simple_stock_search_place_holder)
}
