/*
 * Holds the reactive state a search-top screen binds to: subjects for the cell models, the top and
 * bottom stock cards and several boolean flags, plus streams derived from them. The flag subjects
 * start at false, while the list subjects start without a value, so streams derived from the cell
 * list emit nothing until a list is pushed.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.RankingDetailStockCardModel
import simplex.laguna.core.rx.createEmptySubject
import simplex.laguna.core.rx.createSubject

abstract class BaseNavSearchTopViewModel{

    abstract val screenName: String
    val navSearchTopCellModelList: BehaviorSubject<List<BaseSearchTopCell>> = createEmptySubject()
    val topStockCards: BehaviorSubject<List<RankingDetailStockCardModel>> = createEmptySubject()

    val bottomStockCards: BehaviorSubject<List<RankingDetailStockCardModel>> = createEmptySubject()

    val hasNavSearchTopCells: Observable<Boolean> = navSearchTopCellModelList.map { it.isNotEmpty() }

    val stockHistoryEnabled = createSubject(false)

    val searchEnabled = createSubject(false)

    val cellsReady = createSubject(false)

    val browsingHistoryVisible = createSubject(false)

    val stockInfoReady = createSubject(false)

    val rankingEnabled = createSubject(false)

    /**
     * True only when there are no cells and ranking is enabled; for example, an empty list with
     * rankingEnabled true gives true.
     */
    val showEmptyState = Observables.combineLatest(hasNavSearchTopCells, rankingEnabled) { t1, t2 -> !t1 && t2 }

    // The same streams under the names the screens bind
    val rankingValueUpList get() = topStockCards
    val rankingValueDownList get() = bottomStockCards
    /**
     * The value-up empty state follows searchEnabled, and the value-down empty state follows
     * cellsReady.
     */
    val enableValueUpRankingEmpty: Observable<Boolean> get() = searchEnabled
    val enableValueDownRankingEmpty: Observable<Boolean> get() = cellsReady
    val showMoreHistory: Observable<Boolean> get() = stockHistoryEnabled
    val showStockBrowsingHistory get() = hasNavSearchTopCells
    val showStockBrowsingHistoryEmpty get() = showEmptyState
}
