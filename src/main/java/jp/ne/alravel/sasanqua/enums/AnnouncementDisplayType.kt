/*
 * Maps announcement display kinds to and from stored strings through ValueConverter. encode
 * returns the raw value, and decode looks a value up by exact, case-sensitive match.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class AnnouncementDisplayType(val rawValue: String) {
    MODAL("MODAL"),
    NONE("NONE");

    companion object : ValueConverter<AnnouncementDisplayType> {
        /**
         * Null, a non-String value or an unknown string such as "modal" all decode to null.
         */
        override fun decode(value: Any?): AnnouncementDisplayType? {
            if (value == null) {
                return null
            }
            var announcementDisplayType: AnnouncementDisplayType? = null
            values().forEach {
                if (it.rawValue == value) {
                    announcementDisplayType = it
                    return@forEach
                }
            }
            return announcementDisplayType
        }

        override fun encode(value: AnnouncementDisplayType): String = value.rawValue
    }
}
