/*
 * Converts the collateral categories to and from stored strings, with ALL stored as its own string
 * like the two specific kinds.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

/** 保全区分 */
enum class CollateralType(val rawValue: String) {
    ALL("ALL"),
    PROTECT("PROTECT"),
    SUBSTITUTE("SUBSTITUTE"),
    ;

    companion object : ValueConverter<CollateralType> {
        override fun decode(value: Any?): CollateralType? {
            if (value == null) return null
            // Decoding "all" in lowercase returns null, since the comparison is exact.
            return CollateralType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: CollateralType): String {
            return value.rawValue
        }
    }
}
