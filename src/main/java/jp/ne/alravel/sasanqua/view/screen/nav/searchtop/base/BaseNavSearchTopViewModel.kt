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

    /**
     * Emits false for an empty cell list and true for any other list.
     */
    val hasNavSearchTopCells: Observable<Boolean> = navSearchTopCellModelList.map { it.isNotEmpty() }

    val stockHistoryEnabled = createSubject()

    val searchEnabled = createSubject()

    val cellsReady = createSubject()

    val browsingHistoryVisible = createSubject()

    val stockInfoReady = createSubject()

    val rankingEnabled = createSubject()

    /**
     * True only when there are no cells and ranking is enabled; combineLatest emits nothing until
     * both sources have emitted.
     */
    val showEmptyState = Observables.combineLatest(hasNavSearchTopCells, rankingEnabled) { t1, t2 -> !t1 && t2 }
}
