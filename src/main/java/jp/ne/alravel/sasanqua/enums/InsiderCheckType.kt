/*
 * Three insider-check checkbox modes with a companion that converts each to and from its raw
 * string.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class InsiderCheckType(val rawValue: String) {
    NO_INSIDER_CHECKBOX("NO_INSIDER_CHECKBOX"),
    SHOW_INSIDER_CHECKBOX("SHOW_INSIDER_CHECKBOX"),
    INSTITUTIONAL_INVESTOR_CHECKBOX("INSTITUTIONAL_INVESTOR_CHECKBOX");

    companion object : ValueConverter<InsiderCheckType> {
        override fun decode(value: Any?): InsiderCheckType? {
            if (value == null) {
                return null
            }
            // A null or unknown string yields null, so a caller that needs a mode must choose its
            // own default.
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: InsiderCheckType): String {
            return value.rawValue
        }
    }
}
