/*
 * Lists the Online Plus notification kinds and converts each to and from its stored string.
 * decode("DOCUMENT") gives DOCUMENT, while decode("LETTERS") gives null.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class OnlinePlusNotificationType(val rawValue: String) {
    LETTER("LETTER"),
    DOCUMENT("DOCUMENT"),
    REMOTE_CONSULTATION("REMOTE_CONSULTATION");

    companion object : ValueConverter<OnlinePlusNotificationType> {
        override fun decode(value: Any?): OnlinePlusNotificationType? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: OnlinePlusNotificationType): String = value.rawValue
    }
}
