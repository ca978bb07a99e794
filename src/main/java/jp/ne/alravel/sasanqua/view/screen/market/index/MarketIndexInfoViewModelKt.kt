/*
 * Formats the view model's last-update time as display text and emits a new string whenever either
 * the time or the has-time flag emits. Both functions combine the latest values of those two
 * streams and pick a date pattern from string resources. If the formatter returns null, a fixed
 * default string resource is shown instead. The index-detail variant adds a time-only pattern for
 * one product type.
 */
package jp.ne.alravel.sasanqua.view.screen.market.index

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.IndexProductType
import tuple.DateFormatter
import io.reactivex.Observable

fun MarketIndexInfoViewModel.formattedLastTime(context: Context): Observable<String> {
    return Observable.combineLatest(
        lastTime,
        hasTimeOnLastTime
    ) { lastTime, hasTimeOnLastTime ->
        when (hasTimeOnLastTime.value != false) {
            true -> {
                DateFormatter.format(lastTime.value, context.getString(R.string.date_pattern_mdhmm))
                    ?: context.getString(R.string.date_format_mmddhhmm_default)
            }
            else -> {
                DateFormatter.format(lastTime.value, context.getString(R.string.date_pattern_md))
                    ?: context.getString(R.string.date_format_mmdd_default)
            }
        }
    }
}

fun MarketIndexInfoViewModel.formattedLastTimeForIndexDetail(context: Context): Observable<String> {
    return Observable.combineLatest(
        lastTime,
        hasTimeOnLastTime
    ) { lastTime, hasTimeOnLastTime ->
        when {
            // This branch is checked before the flag, so a stock future index always gets the
            // hour-minute pattern whatever hasTimeOnLastTime holds.
            index.indexProductType == IndexProductType.STOCK_FUTURE -> {
                DateFormatter.format(lastTime.value, context.getString(R.string.date_pattern_hmm))
                    ?: context.getString(R.string.date_format_hhmm_default)
            }

            hasTimeOnLastTime.value != false -> {
                DateFormatter.format(lastTime.value,
                    context.getString(R.string.date_pattern_mdhmm))
                    ?: context.getString(R.string.date_format_mmddhhmm_default)
            }

            else -> {
                DateFormatter.format(lastTime.value, context.getString(R.string.date_pattern_md))
                    ?: context.getString(R.string.date_format_mmdd_default)
            }
        }
    }
}
