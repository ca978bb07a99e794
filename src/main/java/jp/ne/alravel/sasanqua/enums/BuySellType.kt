/*
 * Converts trade-side values to and from their stored strings, with the companion object serving
 * as this enum's ValueConverter.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class BuySellType(val rawValue: String) {
    BUY("BUY"),
    SELL("SELL"),
    ACTUAL_DELIVERY("ACTUAL_DELIVERY"),
    ACTUAL_RECEIPT("ACTUAL_RECEIPT"),
    ;

    companion object : ValueConverter<BuySellType> {
        override fun decode(value: Any?): BuySellType? {
            if (value == null) return null
            // The match is exact and case-sensitive, so "buy", unknown text or a non-String value
            // yields null rather than throwing.
            return BuySellType.values().firstOrNull { it.rawValue == value }
        }

        override fun encode(value: BuySellType): String {
            return value.rawValue
        }
    }
}
