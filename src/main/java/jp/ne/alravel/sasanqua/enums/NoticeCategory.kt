/*
 * Enumerates the notice categories and converts each one to and from its stored string through the
 * companion, which implements ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class NoticeCategory(val rawValue: String) {
    APP_NORMAL("APP_NORMAL"),
    APP_URGENT("APP_URGENT"),
    PARTNER_LETTER("PARTNER_LETTER"),
    ONLINE_PLUS_DOCUMENT("ONLINE_PLUS_DOCUMENT"),
    REMOTE_CONSULTATION("REMOTE_CONSULTATION"),
    BRANCH("BRANCH"),
    TRADE("TRADE"),
    COMPANY("COMPANY"),
    CUSTOMER("CUSTOMER");

    companion object : ValueConverter<NoticeCategory> {
        /**
         * Returns the first constant whose rawValue equals the input. All raw values are distinct,
         * so at most one constant can match.
         */
        override fun decode(value: Any?): NoticeCategory? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: NoticeCategory): String = value.rawValue
    }
}
