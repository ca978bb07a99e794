/*
 * Holds last week's searched-stock ranking in a BehaviorSubject and maps it to the short names of
 * the top gainer and top loser. An absent entry shows the number_format_default string instead.
 * showArea starts at false, and updateShowArea computes visibility without writing to it.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.WeeklyLetterSearchedStockRankingResult
import simplex.laguna.core.rx.evaluateValue
import io.reactivex.Observable

class WeeklyLetterSearchedStocksRankingVM {

    val searchedStocksRanking = BehaviorSubject.createDefault<WeeklyLetterSearchedStockRankingResult>(WeeklyLetterSearchedStockRankingResult())
    val showArea = BehaviorSubject.createDefault<Boolean>(false)

    fun formattedTopGainersInSearchedStocks(context: Context): Observable<String> {
        return searchedStocksRanking.map {
            // The safe call falls back when the ranking entry itself is null.
            it.topGainersInSearchedStocks?.shortName ?: context.getString(R.string.number_format_default)
        }
    }

    fun formattedTopLosersInSearchedStocks(context: Context): Observable<String> {
        return searchedStocksRanking.map {
            it.topLoserInSearchedStock?.shortName ?: context.getString(R.string.number_format_default)
        }
    }

    fun updateShowArea(): Boolean {
        // The area is shown when either ranking entry is present
        val shown = this.searchedStocksRanking.map {
            // True when at least one entry is present: a gainer with a null loser gives true, and
            // two nulls give false.
            it.topGainersInSearchedStocks != null || it.topLoserInSearchedStock != null
        }
        return shown.evaluateValue()
    }
}
