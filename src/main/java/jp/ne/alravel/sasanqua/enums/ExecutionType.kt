/*
 * Converts order execution kinds to and from stored strings through a ValueConverter companion,
 * where encode writes rawValue and decode looks it up.
 */
package jp.ne.alravel.sasanqua.enums

import jp.ne.alravel.sasanqua.dao.db.ValueConverter

enum class ExecutionType(val rawValue: String) {
    LIMIT("LIMIT"),
    MARKET("MARKET"),
    LIMIT_OR_CLOSING_MARKET("LIMIT_OR_CLOSING_MARKET"),
    MARKET_OPENING("MARKET_OPENING"),
    LIMIT_OPENING("LIMIT_OPENING"),
    MARKET_CLOSING("MARKET_CLOSING"),
    LIMIT_CLOSING("LIMIT_CLOSING"),
    DAILY_CLOSE_VWAP_ORDER("DAILY_CLOSE_VWAP_ORDER"),
    FORMER_CLOSE_VWAP_ORDER("FORMER_CLOSE_VWAP_ORDER"),
    LATTER_CLOSE_VWAP_ORDER("LATTER_CLOSE_VWAP_ORDER");

    companion object : ValueConverter<ExecutionType> {
        override fun encode(value: ExecutionType): String = value.rawValue

        override fun decode(value: Any?): ExecutionType? {
            if (value == null) {
                return null
            }
            // Matching is exact, so "limit" or a non-String value gives null rather than an
            // exception.
            return values().find { it.rawValue == value }
        }

    }

}
