/*
 * Turns a weekly ranking result into gainer and loser item lists, emits them through two subjects,
 * and keeps the settlements and the sorted codes of both lists. Info view models fetched later for
 * one code go to every matching item. updateRanking, or its alias setResult, must run first,
 * because applyInfoToCode and update read both subjects' current values. The loading subject is
 * only exposed here, and this class never emits on it.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import jp.ne.alravel.sasanqua.models.SettlementResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterRankingAndSettlementResult
import jp.ne.alravel.sasanqua.models.extensions.WeeklyLetterRankingInfoViewModel
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createSubject

/**
 * 先週のレポートのViewModel
 *
 */
class LastWeekRankingViewModel {

    /**
     * 上昇銘柄情報
     */
    val gainersSubject = createSubject<List<LastWeekStockItem>>()

    /**
     * 下落銘柄情報
     */
    val losersSubject = createSubject<List<LastWeekStockItem>>()

    /**
     * 決算情報
     */
    var settlements: List<SettlementResult>? = null
        private set

    /**
     * 読み込み状態をsubjectで流す
     */
    val loading = createBooleanSubject()

   /**
     * 上昇・下落銘柄のコード一覧(昇順)
     */
    var codes: List<String> = listOf()
       private set

    /**
     * Also rebuilds codes from both lists: null codes are dropped, duplicates are kept, and
     * strings are sorted naturally. For example, gainers 7203 and losers 1301 give 1301, 7203.
     */
    fun updateRanking(weeklyLetterRankingResult: WeeklyLetterRankingAndSettlementResult?) {

        // A null result or a null list yields an empty list, so subscribers still receive an
        // emission.
        val gainers = weeklyLetterRankingResult?.topGainers?.let { LastWeekStockItem.fromResults(it) } ?: listOf()
        gainersSubject.onNext(gainers)
        val losers = weeklyLetterRankingResult?.topLosers?.let { LastWeekStockItem.fromResults(it) } ?: listOf()
        losersSubject.onNext(losers)
        // Null only when the whole result is null; a result without settlements gives an empty
        // list.
        settlements = weeklyLetterRankingResult?.let { it.settlements ?: listOf() }

        //code更新
        codes = gainers
            .mapNotNull { it.code }
            .plus(losers.mapNotNull { it.code })
            .sortedWith(naturalOrder())
            .toList()

    }

    /**
     * 個別銘柄に情報取得を伝搬させる
     */
    fun applyInfoToCode(code: String, infoViewModels: Collection<WeeklyLetterRankingInfoViewModel>) {
        (gainersSubject.requireValue.plus(losersSubject.requireValue)).filter { it.code == code }.forEach { it.publishRecentInfo(infoViewModels) }
    }

    /** Set to true once the holdings load has finished, successfully or not. */
    val loadingSubject get() = loading

    /**
     * Alias of updateRanking.
     */
    fun setResult(result: WeeklyLetterRankingAndSettlementResult?) = updateRanking(result)

    /** The settlements passed on to the next-week letter. */
    val allSettlements: List<SettlementResult>? get() = settlements

    /**
     * Alias of applyInfoToCode.
     */
    fun update(code: String, infoViewModels: Collection<WeeklyLetterRankingInfoViewModel>) =
        applyInfoToCode(code, infoViewModels)
}
