/*
 * Three index categories, domestic, foreign and FX, with a string converter whose decode returns
 * null for null or unmatched input.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class IndexType(val rawValue: String) {
    DOMESTIC_INDEX("DOMESTIC_INDEX"),
    FOREIGN_INDEX("FOREIGN_INDEX"),
    FX("FX");

    companion object : ValueConverter<IndexType> {
        override fun decode(value: Any?): IndexType? {
            if (value == null) {
                return null
            }
            // Encoding with toRawValue and then decoding returns the same constant.
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: IndexType): String {
            return value.rawValue
        }
    }
}
