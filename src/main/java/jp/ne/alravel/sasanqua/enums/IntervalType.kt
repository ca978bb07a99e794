/*
 * Chart intervals from one minute to one month, with a companion named Converter that offers both
 * a nullable decode and a strict lookup.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class IntervalType(val rawValue: String) {
    MINUTE_1("MINUTE_1"),
    MINUTE_5("MINUTE_5"),
    MINUTE_15("MINUTE_15"),
    DAY("DAY"),
    WEEK("WEEK"),
    MONTH("MONTH");

    companion object Converter : ValueConverter<IntervalType> {
        /**
         * Throws NoSuchElementException when no raw value matches; a null input cannot reach this
         * method, because the parameter type is non-null.
         */
        fun requireFromRawValue(value: Any): IntervalType {
            return values().first { e -> e.rawValue == value }
        }

        override fun decode(value: Any?): IntervalType? {
            if (value == null) {
                return null
            }
            // For example, "MINUTE_5" yields MINUTE_5, while "5" or "minute_5" yields null.
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: IntervalType): String {
            return value.rawValue
        }
    }
}
