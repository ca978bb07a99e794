/*
 * Chooses the time-axis label pattern for each bar interval and decides which points get a label,
 * comparing each point with the one before it. Longer bars get coarser patterns. Labels are
 * thinned to round minutes, month changes, quarter starts or new years.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import android.annotation.TargetApi
import android.os.Build
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Month
import java.util.Date
import java.util.Locale
import label.DateLabelFormatter
import simplex.macaron.chart.data.AbstractTimeDataset
import simplex.macaron.chart.data.AbstractTimeDataset.Interval

@TargetApi(Build.VERSION_CODES.O)
class TimeAxisLabelFormatter : DateLabelFormatter {

    companion object {
        private val timeFormat = SimpleDateFormat("HH:mm", Locale.JAPANESE)

        private val dayMonthFormat = SimpleDateFormat("M/d", Locale.JAPANESE)

        private val shortDateFormat = SimpleDateFormat("yy/M/d", Locale.JAPANESE)

        private val yearMonthFormat = SimpleDateFormat("yyyy/M", Locale.JAPANESE)
    }

    override fun getDateFormat(intervalType: AbstractTimeDataset.Interval?): DateFormat {
        return when (intervalType) {
            Interval.MONTH -> yearMonthFormat
            Interval.WEEK-> shortDateFormat
            Interval.DAY -> dayMonthFormat
            Interval.EIGHT_HOUR, Interval.FOUR_HOUR -> dayMonthFormat
            Interval.TICK, Interval.MINUTE, Interval.FIVE_MINUTES, Interval.FIFTEEN_MINUTES,
            Interval.THIRTY_MINUTES, Interval.HOUR, null -> timeFormat
        }
    }

    override fun shouldShowLabel(
        targetIndex: Int,
        target: Date?,
        previous: Date?,
        intervalType: AbstractTimeDataset.Interval?
    ): Boolean {
        if (targetIndex < 0) return false

        // Any missing argument means no label.
        if (target == null || previous == null || intervalType == null) return false

        return when (intervalType) {
            Interval.TICK -> targetIndex % 10 == 0
            // Minutes are read in the default Asia/Tokyo zone, so 09:10 is labelled and 09:15 is
            // not.
            Interval.MINUTE -> target.toLocalTime().minute % 10 == 0
            Interval.FIVE_MINUTES, Interval.FIFTEEN_MINUTES -> target.toLocalTime().minute == 0
            Interval.THIRTY_MINUTES -> {
                val time = target.toLocalTime()

                // Labels fall every two hours at staggered marks: 13:00 and 14:30 qualify, while
                // 14:00 and 13:30 do not.
                time.minute == 0 && time.hour % 2 == 1 ||
                        time.minute == 30 && time.hour % 2 == 0
            }
            Interval.DAY -> {
                val dateMonth = target.toLocalDate().monthValue
                val previousMonth = previous.toLocalDate().monthValue

                // A daily bar is labelled only when its month differs from the previous bar's, for
                // example 2/1 following 1/31.
                dateMonth != previousMonth
            }
            Interval.WEEK -> {
                val localDate = target.toLocalDate()
                val localPrevDate = previous.toLocalDate()

                // Only January, April, July and October pass the monthValue % 3 == 1 test. Only
                // the first week in that month is labelled, and a point passed as its own previous
                // skips the month comparison.
                localDate.monthValue % 3 == 1 &&
                        (target === previous || localDate.month != localPrevDate.month)
            }
            Interval.MONTH -> {
                val localDate = target.toLocalDate()
                val localPrevDate = previous.toLocalDate()

                // Only the first January bar of a new year is labelled, with the same same-object
                // exception as weekly bars.
                localDate.month == Month.JANUARY &&
                        (target === previous || localDate.year != localPrevDate.year)
            }
            else -> false
        }
    }
}
