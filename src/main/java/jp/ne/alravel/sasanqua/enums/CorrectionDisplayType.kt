/*
 * Converts which correction field is displayed (amount, trigger price or price) to and from stored
 * strings through the companion ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class CorrectionDisplayType(val rawValue: String) {
    AMOUNT("AMOUNT"),
    TRIGGER_PRICE("TRIGGER_PRICE"),
    PRICE("PRICE"),
    ;

    companion object : ValueConverter<CorrectionDisplayType> {
        override fun decode(value: Any?): CorrectionDisplayType? {
            if (value == null) return null
            // "TRIGGER_PRICE" decodes to TRIGGER_PRICE, and "PRICE" matches only PRICE, since
            // equality is on the whole string.
            return CorrectionDisplayType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: CorrectionDisplayType): String {
            return value.rawValue
        }
    }
}
