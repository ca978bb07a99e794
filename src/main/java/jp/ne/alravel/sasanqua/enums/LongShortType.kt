/*
 * Distinguishes long from short positions by raw strings equal to their names, converted in both
 * directions by the companion ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/**
 * 買建・売建の区分
 */
enum class LongShortType(val rawValue: String) {
    LONG("LONG"),
    SHORT("SHORT");

    companion object  : ValueConverter<LongShortType> {
        /**
         * "LONG" decodes to LONG, while "long" or null decodes to null.
         */
        override fun decode(value: Any?): LongShortType? {
            if (value == null) return null
            val values = values()
            for (type in values) {
                if (type.rawValue == value) {
                    return type
                }
            }
            return null
        }

        override fun encode(value: LongShortType): String {
            return value.rawValue
        }
    }
}
