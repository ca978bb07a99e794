/*
 * Formats a date with the month-day-hour-minute pattern, or returns an empty string if formatting
 * gives null.
 */
package jp.ne.alravel.sasanqua.extensions

import android.content.Context
import java.util.Date
import jp.ne.alravel.sasanqua.R
import tuple.DateFormatter

fun Date.toMonthDayHourMinuteString(context: Context): String {
  return DateFormatter.format(this, context.getString(R.string.date_pattern_mdhmm)).orEmpty()
}
