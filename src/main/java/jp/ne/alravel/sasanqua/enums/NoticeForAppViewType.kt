/*
 * Two app notice view types, each with a string. Decode maps a stored string back to a constant
 * and returns null when nothing matches, and encode gives the rawValue.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class NoticeForAppViewType(val rawValue: String) {
    NOTIFICATION("NOTIFICATION"),
    ANNOUNCEMENT("ANNOUNCEMENT");

    companion object : ValueConverter<NoticeForAppViewType> {
        override fun decode(value: Any?): NoticeForAppViewType? = when (value) {
            null -> null
            else -> values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: NoticeForAppViewType): String = value.rawValue
    }
}
