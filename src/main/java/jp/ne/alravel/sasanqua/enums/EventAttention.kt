/*
 * Converts the event attention levels LOW, MIDDLE and HIGH to and from stored strings through a
 * ValueConverter companion.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class EventAttention(val rawValue: String) {
    LOW("LOW"),
    MIDDLE("MIDDLE"),
    HIGH("HIGH");

    companion object : ValueConverter<EventAttention> {
        override fun encode(value: EventAttention): String = value.rawValue

        override fun decode(value: Any?): EventAttention? {
            if (value == null) {
                return null
            }
            // Any unmatched or non-String value returns null.
            return values().find { it.rawValue == value }
        }

    }

}
