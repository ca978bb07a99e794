/*
 * Sorts TradeType values into a stock group and a margin group, and maps them to a CyveTraType and
 * a theme color attribute. Group membership is decided by comparing rawValue against two private
 * lists, so only the eight listed types belong to a group. Every other type, such as the WI, OTC,
 * mini and fractional ones, is in neither group and gets a null CyveTraType. The color mapping is
 * an exhaustive when, so every TradeType constant must appear there.
 */
package app.mapping.enums

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.TradeType

/**
 * Stock trade Enum Raw Value List.
 */
private val stockTradeRawValues = listOf(
    TradeType.STOCK_ORDER_BUY.rawValue,
    TradeType.STOCK_ORDER_SELL.rawValue
)

/**
 * Margin trade Enum Raw Value List.
 */
private val marginTradeRawValues = listOf(
    TradeType.MARGIN_NEW_ORDER_BUY.rawValue,
    TradeType.MARGIN_NEW_ORDER_SELL.rawValue,
    TradeType.MARGIN_CLOSE_ORDER_BUY.rawValue,
    TradeType.MARGIN_CLOSE_ORDER_SELL.rawValue,
    TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT.rawValue,
    TradeType.MARGIN_CLOSE_ORDER_SPOT_DELIVERY.rawValue,
)

/**
 * 現物株式取引かどうか
 */
val TradeType.isStockOrder: Boolean
    get() {
        // Membership is checked by rawValue, not by enum identity, with a linear search over the
        // two-element list.
        return stockTradeRawValues.contains(this.rawValue)
    }

/**
 * 新規・決済取引かどうか
 */
val TradeType.isMarginOrder: Boolean
    get() {
        return marginTradeRawValues.contains(this.rawValue)
    }

/**
 * TradeTypeに対応するAssetHoldingTypeを取得する
 */
val TradeType.getCyveTraType: CyveTraType?
    get() = when {
        // Margin is checked first, but the two lists share no entries, so the order does not
        // change the result. For example, OTC_BUY and MINI_STOCK_ORDER_BUY fall through to null.
        this.isMarginOrder -> CyveTraType.MARGIN_POSITION
        this.isStockOrder -> CyveTraType.JAPANESE_STOCK
        else -> null
    }

/**
 * TradeTypeに対応するColor属性を取得する
 *
 * @receiver TradeType
 * @return ユーザーのテーマによって変化するカスタム属性
 */
val TradeType.getTradeColorAttr: Int
    get() = when (this) {
        TradeType.STOCK_ORDER_BUY, TradeType.MARGIN_NEW_ORDER_BUY -> R.attr.lg_color_buy
        TradeType.MARGIN_CLOSE_ORDER_BUY, TradeType.MARGIN_CLOSE_ORDER_SELL, TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT, TradeType.MARGIN_CLOSE_ORDER_SPOT_DELIVERY -> {
            R.attr.lg_color_primary
        }

        TradeType.STOCK_ORDER_SELL, TradeType.MARGIN_NEW_ORDER_SELL -> R.attr.lg_color_sell
        // Types outside both lists still get a direction color: buy-side types use lg_color_buy
        // and sell-side types use lg_color_sell. Only the four margin close types get
        // lg_color_primary.
        TradeType.WI_NEW_ORDER_BUY, TradeType.WI_CLOSE_ORDER_BUY, TradeType.OFF_FLOOR, TradeType.OFFERING, TradeType.OTC_BUY -> {
            R.attr.lg_color_buy
        }

        TradeType.WI_NEW_ORDER_SELL, TradeType.WI_CLOSE_ORDER_SELL, TradeType.OTC_SELL -> {
            R.attr.lg_color_sell
        }

        TradeType.MINI_STOCK_ORDER_BUY, TradeType.FRACTIONAL_STOCK_ORDER_BUY -> R.attr.lg_color_buy
        TradeType.MINI_STOCK_ORDER_SELL, TradeType.FRACTIONAL_STOCK_ORDER_SELL -> R.attr.lg_color_sell
    }
