/*
 * Moshi adapter that picks one of two patterns by the length of the text when reading and always
 * writes the date-time pattern. A new SimpleDateFormat is created on each call, so no formatter
 * state is shared between calls.
 */
package dateadapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates in the API's JSON: "yyyy-MM-dd HH:mm:ss", or a bare "yyyy-MM-dd". Written back in the
 * first form.
 */
class DateJsonAdapter : JsonAdapter<Date>() {

    override fun fromJson(reader: JsonReader): Date? {
        val text = reader.nextString()
        // A 19-character "yyyy-MM-dd HH:mm:ss" value is longer than the 10 characters of DATE_ONLY
        // and is parsed with DATE_TIME; a 10-character date is parsed with DATE_ONLY.
        val pattern = if (text.length > DATE_ONLY.length) DATE_TIME else DATE_ONLY
        return try {
            SimpleDateFormat(pattern, Locale.JAPAN).parse(text)
        } catch (e: ParseException) {
            // Text that does not parse gives null instead of an error.
            null
        }
    }

    override fun toJson(writer: JsonWriter, value: Date?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(SimpleDateFormat(DATE_TIME, Locale.JAPAN).format(value))
        }
    }

    private companion object {
        const val DATE_TIME = "yyyy-MM-dd HH:mm:ss"
        const val DATE_ONLY = "yyyy-MM-dd"
    }
}
