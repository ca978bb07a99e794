/*
 * Describes chart intervals: which ones can be selected, how intraday intervals collapse to one
 * minute, and which date patterns label tooltips and axes. isIntraday splits the intervals into
 * minute-based ones and day-or-longer ones, and normalizeInterval relies on that split.
 */
package app.mapping.enums

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.IntervalType

val IntervalType.Converter.selectableIntervals: Array<IntervalType>
    get() = arrayOf(
        IntervalType.MINUTE_1,
        IntervalType.DAY,
        IntervalType.WEEK,
        IntervalType.MONTH,
    )

/**
 * The receiver array is ignored; the getter always returns the same list, with MINUTE_5 in place
 * of MINUTE_1.
 */
val Array<IntervalType>.selectableIntervalsWithFiveMinute: Array<IntervalType>
    get() = arrayOf(
        IntervalType.MINUTE_5,
        IntervalType.DAY,
        IntervalType.WEEK,
        IntervalType.MONTH
    )

fun IntervalType.normalizeInterval(): IntervalType {
    // For example, MINUTE_5 and MINUTE_15 both become MINUTE_1, while DAY stays DAY.
    return if (isIntraday) IntervalType.MINUTE_1 else this
}

fun IntervalType.getTooltipDateFormat(context: Context): String {
    return when (this) {
        IntervalType.MINUTE_1, IntervalType.MINUTE_5, IntervalType.MINUTE_15 -> {
            context.getString(R.string.date_pattern_mdhmm)
        }
        IntervalType.DAY -> {
            context.getString(R.string.date_pattern_md)
        }
        IntervalType.WEEK -> {
            context.getString(R.string.date_pattern_yyyymd)
        }
        IntervalType.MONTH -> {
            context.getString(R.string.date_pattern_yyyym)
        }
    }
}

/**
 * Unlike the tooltip formats, WEEK shares DAY's md pattern here, while intraday and MONTH use the
 * hmm and yym patterns.
 */
fun IntervalType.getAxisDateFormat(context: Context): String {
    return when (this) {
        IntervalType.MINUTE_1, IntervalType.MINUTE_5, IntervalType.MINUTE_15 -> {
            context.getString(R.string.date_pattern_hmm)
        }
        IntervalType.DAY -> {
            context.getString(R.string.date_pattern_md)
        }
        IntervalType.WEEK -> {
            context.getString(R.string.date_pattern_md)
        }
        IntervalType.MONTH -> {
            context.getString(R.string.date_pattern_yym)
        }
    }
}

val IntervalType.isIntraday: Boolean
    get() = when (this) {
        IntervalType.MINUTE_1, IntervalType.MINUTE_5, IntervalType.MINUTE_15 -> true
        IntervalType.DAY, IntervalType.WEEK, IntervalType.MONTH -> false
    }
