/*
 * Four index product types, for stocks and bonds and their futures, with a companion that converts
 * each to and from its raw string.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class IndexProductType(val rawValue: String) {
    STOCK("STOCK"),
    STOCK_FUTURE("STOCK_FUTURE"),
    BOND("BOND"),
    BOND_FUTURE("BOND_FUTURE");

    companion object : ValueConverter<IndexProductType> {
        override fun decode(value: Any?): IndexProductType? {
            if (value == null) {
                return null
            }
            // STOCK and STOCK_FUTURE are separate raw values, and equality is exact, so "STOCK"
            // never matches STOCK_FUTURE.
            return values().firstOrNull { e -> e.rawValue == value }
        }

        override fun toRawValue(value: IndexProductType): String {
            return value.rawValue
        }
    }
}
