/*
 * Converts channel values to and from stored strings; toString and encode both return rawValue,
 * which here equals each constant's name.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class ChannelType(val rawValue: String) {
    IOS("IOS"),
    ANDROID("ANDROID"),
    ;

    override fun toString(): String {
        return rawValue
    }

    companion object : ValueConverter<ChannelType> {
        override fun decode(value: Any?): ChannelType? {
            if (value == null) return null
            // A null or unmatched input, such as "ios", decodes to null.
            return ChannelType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: ChannelType): String {
            return value.rawValue
        }
    }
}
