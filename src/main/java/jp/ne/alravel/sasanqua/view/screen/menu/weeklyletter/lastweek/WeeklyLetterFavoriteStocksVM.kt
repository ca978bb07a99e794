/*
 * Keeps the favourite-stock rankings for the last-week letter as Rx streams. updateRanking, also
 * reached through setResult, turns a result's gainers and losers into LastWeekStockItem lists,
 * pushes them to their subjects, and stores the settlements and the sorted codes of the ranked
 * items. updateStockInfo, also reached through update, can only work on lists that updateRanking
 * has already pushed.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.SettlementResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterRankingAndSettlementResult
import jp.ne.alravel.sasanqua.models.extensions.WeeklyLetterRankingInfoViewModel
import simplex.laguna.core.rx.createSubject
import simplex.laguna.core.rx.defaultBooleanSubject
import simplex.laguna.core.rx.requireValue
import io.reactivex.Observable

class WeeklyLetterFavoriteStocksVM {

    var settlements: List<SettlementResult>? = null
        private set

    val showAllStocks: BehaviorSubject<Boolean> = defaultBooleanSubject()
    internal val showAllTopGainers: BehaviorSubject<Boolean> = defaultBooleanSubject()
    internal val showAllTopLosers: BehaviorSubject<Boolean> = defaultBooleanSubject()

    private var favoriteCodes: List<String> = emptyList()

    fun getFavoriteCodes(): List<String> {
        return favoriteCodes
    }

    // 値上がり率ランキング
    val topGainersFavoriteStocks: BehaviorSubject<List<LastWeekStockItem>> = createSubject<List<LastWeekStockItem>>()
    /**
     * With showAllTopGainers false, a non-empty list shrinks to its first item, so three gainers
     * show as one; an empty list passes through unchanged. combineLatest emits nothing until both
     * sources have a value.
     */
    val displayedTopGainersFavoriteStocks: Observable<List<LastWeekStockItem>> =
        Observable.combineLatest(
            topGainersFavoriteStocks,
            showAllTopGainers
        ) { list: List<LastWeekStockItem>, isAll: Boolean ->
            if (!isAll && list.isNotEmpty()) list.slice(0..0) else list
        }

    // 値下がり率ランキング
    val topLosersFavoriteStocks: BehaviorSubject<List<LastWeekStockItem>> = createSubject<List<LastWeekStockItem>>()
    /**
     * Same one-item collapse as the gainers, driven by showAllTopLosers.
     */
    val displayedTopLosersFavoriteStocks: Observable<List<LastWeekStockItem>> =
        Observable.combineLatest(
            topLosersFavoriteStocks,
            showAllTopLosers
        ) { list: List<LastWeekStockItem>, isAll: Boolean ->
            if (!isAll && list.isNotEmpty()) list.slice(0..0) else list
        }

    fun updateRanking(result: WeeklyLetterRankingAndSettlementResult?) {
        val gainers =
            result?.topGainers?.let { LastWeekStockItem.fromResults(it) } ?: emptyList()
        topGainersFavoriteStocks.onNext(gainers)

        val losers =
            result?.topLosers?.let { LastWeekStockItem.fromResults(it) } ?: emptyList()
        topLosersFavoriteStocks.onNext(losers)

        // A null result leaves settlements null, while a result whose settlements are null gives
        // an empty list, so the two cases stay distinct.
        settlements = result?.let { it.settlements ?: emptyList() }

        // Merges the codes from both rankings and sorts them, dropping items with a null code and
        // keeping duplicates. Gainers B and A plus loser A give A, A, B.
        favoriteCodes =
            (gainers.mapNotNull { it.code } + losers.mapNotNull { it.code }).sortedWith(naturalOrder())
                .toList()
    }

    fun updateStockInfo(
        code: String,
        infoViewModels: Collection<WeeklyLetterRankingInfoViewModel>
    ) {
        // 値上がり率ランキング・値下がり率ランキングからコードが一致するものを選択
        (topGainersFavoriteStocks.requireValue() + topLosersFavoriteStocks.requireValue())
            .filter { it.code == code }
            .forEach {
                // Each matching item receives the info, so a stock listed in both rankings is
                // updated twice.
                it.publishRecentInfo(infoViewModels)
            }
    }

    /**
     * Set to true once the favourites load has finished, successfully or not; the section layouts
     * then show the M0038/M0039 messages instead of the blank text for an empty ranking.
     */
    val loadingSubject: BehaviorSubject<Boolean> get() = showAllStocks

    /**
     * Same as updateRanking, so it also refreshes settlements and codes.
     */
    fun setResult(result: WeeklyLetterRankingAndSettlementResult?) = updateRanking(result)

    /** Codes of the ranked favourites, sorted; filled by setResult. */
    val codes: List<String> get() = favoriteCodes

    /** The settlements passed on to the next-week letter. */
    val allSettlements: List<SettlementResult>? get() = settlements

    fun update(code: String, infoViewModels: Collection<WeeklyLetterRankingInfoViewModel>) =
        updateStockInfo(code, infoViewModels)
}
