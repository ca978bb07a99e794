/*
 * Lists the notification types, each with a stored string, and the companion converts both ways.
 * Decode turns null or an unmatched value into null, and encode turns a constant into its
 * rawValue.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class NotificationType(val rawValue: String) {
    CONTRACT("CONTRACT"),
    PRICE_ALERT("PRICE_ALERT"),
    ONLINE_PLUS("ONLINE_PLUS"),
    FOLLOW("FOLLOW"),
    ANNOUNCEMENT("ANNOUNCEMENT");

    companion object : ValueConverter<NotificationType> {
        override fun decode(value: Any?): NotificationType? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: NotificationType): String = value.rawValue
    }
}
