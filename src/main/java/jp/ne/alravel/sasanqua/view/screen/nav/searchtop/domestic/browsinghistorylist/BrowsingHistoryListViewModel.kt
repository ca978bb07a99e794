/*
 * Holds what the browsing-history UI observes: the cells subject it rebuilds its list from, and
 * the current action type.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic.browsinghistorylist

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic.NavSearchTopCellModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.StockSearchActionType
import simplex.laguna.core.rx.createSubject

class BrowsingHistoryListViewModel {
    var cells = createSubject<List<NavSearchTopCellModel>>()
        private set

    /**
     * Starts as Detail, so the UI's reads at tap and toolbar time find a value even if nothing
     * else has set one.
     */
    val actionType: BehaviorSubject<StockSearchActionType> = BehaviorSubject.createDefault<StockSearchActionType>(StockSearchActionType.Detail)
}
