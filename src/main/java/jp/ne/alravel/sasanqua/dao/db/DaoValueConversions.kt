package jp.ne.alravel.sasanqua.dao.db

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/*
 * Column value conversions used by the DAOs: booleans are stored as 1 and 0, dates as text in
 * the same pattern BaseDao uses.
 */

private const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"

internal fun boolToInt(value: Boolean?): Int = if (value == true) 1 else 0

internal fun intToBool(value: Int): Boolean = value == 1

internal fun Boolean?.booleanToInt(): Int = boolToInt(this)

internal fun Int.toBoolean(): Boolean = intToBool(this)

internal fun dateToText(value: Date?): String? = value?.let { SimpleDateFormat(DATE_PATTERN, Locale.JAPAN).format(it) }

/** Text that is not a date in the stored pattern reads as null. */
internal fun textToDate(value: String): Date? = try {
    SimpleDateFormat(DATE_PATTERN, Locale.JAPAN).parse(value)
} catch (e: ParseException) {
    null
}

internal fun Date?.formatDate(): String? = dateToText(this)

internal fun String.parseDate(): Date? = textToDate(this)
