/*
 * String helpers for list display: they map codes to mark symbols, add units and brackets taken
 * from string resources, and parse date strings, returning null for the inputs they reject.
 */
package jp.ne.alravel.sasanqua.extensions

import android.content.Context
import android.text.TextUtils
import androidx.annotation.StringRes
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import jp.ne.alravel.sasanqua.R
import tuple.DateFormatter

/**
 * Only "1" and "2" have marks; any other code gives null.
 */
fun String.toMarkSymbol() = when (this) {
    "1" -> "*"
    "2" -> "#"
    else -> null
}

/**
 * Only null is replaced by the resource text; an empty string is returned as is.
 */
fun String?.orStringResource(context: Context, @StringRes rInt: Int = R.string.label_format_default) =
    this ?: context.getString(rInt)

fun String.wrapInBrackets(context: Context) = context.getString(R.string.common_brackets_left) + this +  context.getString(R.string.common_brackets_right)

fun String.withPercentUnit(context: Context) = this + context.getString(R.string.unit_percent)

fun String.withCountUnit(context: Context) = this + context.getString(R.string.unit_unit)

fun String.withYenUnit(context: Context) = this + context.getString(R.string.unit_yen)

/**
 * Returns null without parsing when context is null or the string is empty or "0"; otherwise the
 * result is whatever DateFormatter gives for the yyyy-MM-dd pattern.
 */
fun String.parseDate(context: Context?): Date? =
    if(context != null && (!TextUtils.isEmpty(this) && this != "0")) {
        DateFormatter.parse(this, "yyyy-MM-dd")
    }
    else{
        null
    }

fun String.parseDateTime(context: Context?): Date? =
    if(context != null && (!TextUtils.isEmpty(this) && this != "0")) {
        DateFormatter.parse(this, "yyyy-MM-dd HH:mm:ss")
    }
    else{
        null
    }

/**
 * Any parse failure gives null; with the default pattern, a date-only string fails because it has
 * no time.
 */
fun String.parseDateTimeOrNull(formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) =
    try {
        LocalDateTime.parse(this, formatter)
    } catch (ignore: Exception) {
        null
    }

fun String.wrapInParentheses(context: Context): String {
    return context.getString(R.string.common_parenthesis_left) + this + context.getString(R.string.common_parenthesis_right)
}
