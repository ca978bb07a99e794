/*
 * Converts the two correction kinds, price and amount, to and from stored strings through the
 * companion ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class CorrectType(val rawValue: String) {
    PRICE("PRICE"),
    AMOUNT("AMOUNT"),
    ;

    companion object : ValueConverter<CorrectType> {
        override fun decode(value: Any?): CorrectType? {
            if (value == null) return null
            // Null and unmatched input both give null, so callers cannot tell them apart.
            return CorrectType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: CorrectType): String {
            return value.rawValue
        }
    }
}
