/*
 * Moshi adapter that reads ISO local date-time text (date, 'T', time, no offset) into
 * LocalDateTime and writes it back the same way; blank text reads as null, while other malformed
 * text makes parse throw DateTimeParseException.
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

internal class LocalDateTimeAdapter {
    @FromJson
    fun fromJson(value: String): LocalDateTime? {
        return if (value.isBlank()) {
            null
        } else {
            return LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        }
    }

    @ToJson
    fun toJson(value: LocalDateTime): String {
        return DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(value)
    }
}
