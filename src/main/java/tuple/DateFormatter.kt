package tuple

import android.content.Context
import app.util.getLocalizedName
import simplex.laguna.core.utils.DateFormatType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Formats dates to text and parses text to dates with SimpleDateFormat patterns. Every call
 * returns null instead of throwing when the input is null, the pattern is invalid or the text
 * does not match the pattern. A DateFormatType names a pattern held in the string resources.
 */
object DateFormatter {

    /** The shared format (Japanese locale); callers clone it before changing it. */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN)

    /** The formatter itself, for callers that reach it as DateFormatter.FORMATTER / formatter. */
    val FORMATTER: DateFormatter get() = this
    val formatter: DateFormatter get() = this

    /**
     * A Date, a Calendar or epoch milliseconds (Long) are accepted; anything else gives null.
     */
    fun format(date: Any?, pattern: String?): String? {
        val time = when (date) {
            is Date -> date
            is Calendar -> date.time
            is Long -> Date(date)
            else -> return null
        }
        pattern ?: return null
        return try {
            SimpleDateFormat(pattern, Locale.JAPAN).format(time)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    fun format(date: Any?, type: DateFormatType, context: Context): String? =
        format(date, type.getLocalizedName(context))

    /** Parsing is strict: text that only partly matches the pattern gives null. */
    fun parse(date: String?, pattern: String?): Date? {
        if (date.isNullOrEmpty() || pattern == null) return null
        return try {
            SimpleDateFormat(pattern, Locale.JAPAN).apply { isLenient = false }.parse(date)
        } catch (e: ParseException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    fun parse(date: String?, type: DateFormatType, context: Context): Date? =
        parse(date, type.getLocalizedName(context))

    fun formatDate(date: Any?, pattern: String?): String? = format(date, pattern)

    fun formatDate(date: Any?, type: DateFormatType, context: Context): String? = format(date, type, context)

    fun parseDate(date: String?, pattern: String?): Date? = parse(date, pattern)

    fun toDate(date: String?, pattern: String?): Date? = parse(date, pattern)
}
