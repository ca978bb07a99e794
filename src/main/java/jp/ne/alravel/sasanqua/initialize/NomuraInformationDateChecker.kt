/*
 * Checks whether a time falls inside a result's from/to window, with both ends inclusive. Each
 * bound is parsed with a format chosen by string length. A missing or unparsable from falls back
 * to now minus one day, and a missing or unparsable to falls back to now plus one day.
 */
package jp.ne.alravel.sasanqua.initialize

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import jp.ne.alravel.sasanqua.models.NomuraInformationResult
import tuple.DateFormatter

/**
 * Whether [utcTime] lies between from (default: yesterday) and to (default: tomorrow).
 */
fun NomuraInformationResult.isWithinPeriod(utcTime: Date): Boolean {
    val now = Date()
    // Cloning the shared formatter also clones its calendar, so the date arithmetic below leaves
    // DateFormatter.dateFormat untouched.
    val yesterdayCal = DateFormatter.dateFormat.clone() as SimpleDateFormat
    yesterdayCal.calendar.clear()
    yesterdayCal.calendar.time = now
    yesterdayCal.calendar.add(Calendar.DATE, -1)
    val odnFrom: Date = from?.let {
        // Text longer than 10 characters, the length of yyyy-MM-dd, is read with its time part.
        val date = if (it.length > 10) {
            DateFormatter.parse(it, "yyyy-MM-dd HH:mm:ss")
        }else{
            DateFormatter.parse(it, "yyyy-MM-dd")
        }
        date ?: yesterdayCal.calendar.time
    } ?: yesterdayCal.calendar.time

    yesterdayCal.calendar.clear()
    yesterdayCal.calendar.time = now
    yesterdayCal.calendar.add(Calendar.DATE, +1)
    val odnTo: Date = to?.let {
        val date = if (it.length > 10) {
            DateFormatter.parse(it, "yyyy-MM-dd HH:mm:ss")
        }else{
            DateFormatter.parse(it, "yyyy-MM-dd")
        }
        // Here the fallback is tomorrow, because the calendar was reset to now plus one day above.
        date ?: yesterdayCal.calendar.time
    } ?: yesterdayCal.calendar.time

    val compareFrom = odnFrom.compareTo(utcTime)
    val compareTo = utcTime.compareTo(odnTo)
    // Both checks allow equality, so a time exactly at from or to counts as within.
    return compareFrom <= 0 && compareTo <= 0
}
