/*
 * Global, domestic and foreign scope constants with a companion that converts each to and from its
 * raw string.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class GlobalType(val rawValue: String) {
    GLOBAL("GLOBAL"),
    DOMESTIC("DOMESTIC"),
    FOREIGN("FOREIGN");

    companion object : ValueConverter<GlobalType> {
        override fun decode(value: Any?): GlobalType? {
            if (value == null) {
                return null
            }
            // A String with no matching constant, such as a lowercase spelling, returns null.
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: GlobalType): String {
            return value.rawValue
        }
    }
}
