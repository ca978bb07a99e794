/*
 * Lenient Moshi adapter for LocalTime: text that is blank or not an ISO local time, such as
 * "25:00" or "abc", reads as null instead of throwing, and writing uses ISO_LOCAL_TIME with
 * seconds always shown.
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

internal class QuickLocalTimeAdapter {
    @FromJson
    fun fromJson(value: String): LocalTime? {
        return if (value.isBlank()) {
            null
        } else {
            try {
                LocalTime.parse(value, DateTimeFormatter.ISO_LOCAL_TIME)
            } catch (exception: DateTimeParseException) {
                null
            }
        }
    }

    @ToJson
    fun toJson(value: LocalTime): String {
        return DateTimeFormatter.ISO_LOCAL_TIME.format(value)
    }
}
