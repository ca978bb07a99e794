/*
 * Lists notice priorities and offers two lookups from a raw value: decode returns null when
 * nothing matches, and fromRawValueOrThrow requires a match.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class NoticePriority(val rawValue: String) {
    NORMAL("NORMAL"),
    URGENT("URGENT"),
    PARTNER_LETTER_NOTICE("PARTNER_LETTER_NOTICE"),
    ONLINE_PLUS_DOCUMENT_NOTICE("ONLINE_PLUS_DOCUMENT_NOTICE"),
    REMOTE_CONSULTATION_NOTICE("REMOTE_CONSULTATION_NOTICE");

    companion object : ValueConverter<NoticePriority> {
        /** The name the read-notice table uses for fromRawValueOrThrow. */
        fun toNoticePriority(value: String): NoticePriority = fromRawValueOrThrow(value)

        /**
         * Uses first rather than firstOrNull, so an unknown value such as "LOW" throws
         * NoSuchElementException instead of returning null.
         */
        fun fromRawValueOrThrow(value: Any): NoticePriority =
                values().first { it.rawValue == value }

        override fun decode(value: Any?): NoticePriority? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }
        override fun encode(value: NoticePriority): String = value.rawValue
    }
}
