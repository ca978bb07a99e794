/*
 * Moshi adapter between ISO local time text and LocalTime: blank text reads as null, malformed
 * text throws DateTimeParseException, and writing always includes seconds, so "09:30" reads in and
 * goes back out as "09:30:00".
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalTime
import java.time.format.DateTimeFormatter

internal class LocalTimeAdapter {
    @FromJson
    fun fromJson(value: String): LocalTime? {
        return if (value.isBlank()) {
            null
        } else {
            return LocalTime.parse(value, DateTimeFormatter.ISO_LOCAL_TIME)
        }
    }

    @ToJson
    fun toJson(value: LocalTime): String {
        return DateTimeFormatter.ISO_LOCAL_TIME.format(value)
    }
}
