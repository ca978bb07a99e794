/*
 * Enumerates six kinds of order book trade entry, with separate market-order constants for each
 * side.
 */
package jp.ne.alravel.sasanqua.models

enum class OrderBookTradeType {
    ASKED,
    BID,
    OVER,
    UNDER,
    ASKED_MARKET_ORDER,
    BID_MARKET_ORDER
}
