package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Manual Moshi adapter for [LocalDate] fields.
 *
 * Uses ISO format (`yyyy-MM-dd`) by default. [slashFormatter] provides the `yyyy/MM/dd` layout.
 */
class LocalDateAdapter(
    private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
) {
    companion object {
        /**
         * Callers construct LocalDateAdapter(slashFormatter) to read and write that layout in both
         * directions.
         */
        val slashFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd")
    }

    /**
     * A blank or whitespace-only string yields null. A non-blank string that doesn't match throws
     * DateTimeParseException.
     */
    @FromJson
    fun fromJson(value: String): LocalDate? =
        value.takeIf { it.isNotBlank() }?.let { LocalDate.parse(it, formatter) }

    /**
     * Writing uses the same formatter as reading, so values round-trip in one layout.
     */
    @ToJson
    fun toJson(value: LocalDate): String = formatter.format(value)
}
