/*
 * Holds the latest weekly order and contract counts in a BehaviorSubject and exposes each count as
 * an Observable string for display. Every formatted method maps the same subject, so one onNext
 * with a new WeeklyLetterOrderCountResult updates all of them together. A null count shows the
 * number_format_default resource string instead of a number.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.WeeklyLetterOrderCountResult
import io.reactivex.Observable

class WeeklyLetterOrderAndContractCountVM {

    /**
     * BehaviorSubject replays its latest value to each new subscriber, so a view subscribing
     * before data arrives still gets the default-constructed result at once.
     */
    val countResult = BehaviorSubject.createDefault<WeeklyLetterOrderCountResult>(WeeklyLetterOrderCountResult())

    fun formattedContractCount(context: Context): Observable<String> {
        return countResult.map {
            // A contractCount of 12 emits "12", while null emits the default string; the same
            // pattern holds in the five methods below.
            it.contractCount?.toString() ?: context.getString(R.string.number_format_default)
        }
    }

    fun formattedMarginContractCount(context: Context): Observable<String> {
        return countResult.map {
            it.marginContractCount?.toString() ?: context.getString(R.string.number_format_default)
        }
    }

    fun formattedMarginOrderCount(context: Context): Observable<String> {
        return countResult.map {
            it.marginOrderCount?.toString() ?: context.getString(R.string.number_format_default)
        }
    }

    fun formattedOrderCount(context: Context): Observable<String> {
        return countResult.map {
            it.orderCount?.toString() ?: context.getString(R.string.number_format_default)
        }
    }

    fun formattedStockContractCount(context: Context): Observable<String> {
        return countResult.map {
            it.stockContractCount?.toString() ?: context.getString(R.string.number_format_default)
        }
    }

    fun formattedStockOrderCount(context: Context): Observable<String> {
        return countResult.map {
            it.stockOrderCount?.toString() ?: context.getString(R.string.number_format_default)
        }
    }
}
