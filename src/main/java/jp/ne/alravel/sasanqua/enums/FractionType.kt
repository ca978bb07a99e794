/*
 * Three fraction-type constants with a companion that turns a raw string into a constant and a
 * constant into its string.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class FractionType(val rawValue: String) {
    UNSPECIFIED("UNSPECIFIED"),
    ZEROFILL("ZEROFILL"),
    VARIABLE("VARIABLE");

    companion object : ValueConverter<FractionType> {
        override fun decode(value: Any?): FractionType? {
            if (value == null) {
                return null
            }
            // Lookup is a linear scan of values(), which allocates a fresh array on each call.
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: FractionType): String {
            return value.rawValue
        }
    }
}
