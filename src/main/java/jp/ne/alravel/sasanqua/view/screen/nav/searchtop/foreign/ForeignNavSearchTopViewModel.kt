/*
 * Holds screen state for the foreign search top. The action type defaults to Detail until the
 * fragment publishes the one from its arguments, and the screen name is read from a string
 * resource.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base.BaseNavSearchTopViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.ForeignStockSearchActionType

class ForeignNavSearchTopViewModel(private val context: Context) : BaseNavSearchTopViewModel() {

    val actionTypeSubject = BehaviorSubject.createDefault<ForeignStockSearchActionType>(ForeignStockSearchActionType.Detail)

    override val screenName: String
        get() = context.getString(R.string.foreign_stock_search_place_holder)
}
