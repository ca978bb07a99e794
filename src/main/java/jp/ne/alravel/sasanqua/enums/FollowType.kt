/*
 * Converts follow kinds to and from stored strings through a ValueConverter companion, where
 * encode returns rawValue and decode returns the entry whose rawValue equals the input.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class FollowType(val rawValue: String) {
    /**
     * Each rawValue matches its entry name, so a new entry needs its own distinct string for
     * decode to find it.
     */
    DOMESTIC_STOCK_PRICE_CHANGE("DOMESTIC_STOCK_PRICE_CHANGE"),
    DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE("DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE"),
    DOMESTIC_STOCK_SETTLEMENT_POINT("DOMESTIC_STOCK_SETTLEMENT_POINT"),
    DOMESTIC_STOCK_CROSS("DOMESTIC_STOCK_CROSS"),
    DOMESTIC_STOCK_ANALYST_REPORT("DOMESTIC_STOCK_ANALYST_REPORT"),
    DOMESTIC_STOCK_TRADE_DECISION_ARTICLE("DOMESTIC_STOCK_TRADE_DECISION_ARTICLE"),
    DOMESTIC_INDEX_PRICE_CHANGE("DOMESTIC_INDEX_PRICE_CHANGE"),
    DOMESTIC_INVESTMENT_TRUST_DIVIDEND("DOMESTIC_INVESTMENT_TRUST_DIVIDEND");

    companion object : ValueConverter<FollowType> {
        override fun encode(value: FollowType): String = value.rawValue

        override fun decode(value: Any?): FollowType? {
            if (value == null) {
                return null
            }
            // Unmatched input yields null.
            return values().find { it.rawValue == value }
        }

    }

}
