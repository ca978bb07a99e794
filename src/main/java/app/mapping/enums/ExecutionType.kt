/*
 * Splits an execution type into its order price type (limit or market) and its execution condition
 * (none, opening, closing or limit-or-closing-market), and a private list identifies the
 * market-order types.
 */
package app.mapping.enums

import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType
import jp.ne.alravel.sasanqua.enums.OrderPriceType

private val marketTypes = listOf(
    ExecutionType.MARKET,
    ExecutionType.MARKET_OPENING,
    ExecutionType.MARKET_CLOSING
)

val ExecutionType.isMarketOrder: Boolean
    get() = marketTypes.contains(this)

/**
 * 執行条件に変換
 *
 * @return 執行条件
 */
fun ExecutionType.toOrderExecCond(): OrderExecCondType? {
    return when (this) {
        // Plain MARKET and LIMIT carry no condition (NONE_VALUE), and any type not listed maps to
        // null.
        ExecutionType.MARKET, ExecutionType.LIMIT -> OrderExecCondType.NONE_VALUE
        ExecutionType.LIMIT_OR_CLOSING_MARKET -> OrderExecCondType.LIMIT_OR_CLOSING_MARKET
        ExecutionType.LIMIT_OPENING, ExecutionType.MARKET_OPENING -> OrderExecCondType.OPENING
        ExecutionType.LIMIT_CLOSING, ExecutionType.MARKET_CLOSING -> OrderExecCondType.CLOSING
        else -> null
    }
}

/**
 * 注文価格種別に変換
 *
 * @return 注文価格種別
 */
fun ExecutionType.toOrderPriceType(): OrderPriceType? {
    // Types missing from both branches return null, so callers must handle a missing price type.
    return when (this) {
        ExecutionType.LIMIT, ExecutionType.LIMIT_OR_CLOSING_MARKET, ExecutionType.LIMIT_OPENING,
        ExecutionType.LIMIT_CLOSING -> OrderPriceType.LIMIT
        ExecutionType.MARKET, ExecutionType.MARKET_OPENING, ExecutionType.MARKET_CLOSING -> OrderPriceType.MARKET
        else -> null
    }
}
