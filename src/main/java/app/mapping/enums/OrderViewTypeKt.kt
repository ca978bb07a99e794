/*
 * Maps each OrderViewType to its trade direction, category flags, theme color attributes,
 * localized screen titles and trade label. Every `when` is an exhaustive expression over the ten
 * constants with no else branch, so adding a constant makes each mapping here fail to compile
 * until it is handled. The color getters return theme attribute ids, not resolved colors, so
 * callers must resolve them against the current theme. The types differ on unsupported cases:
 * toBuySellType throws for the four non-directional types, getTradeLabel returns an empty string
 * for CORRECTION and CANCEL, and both title functions cover all ten.
 */
package app.mapping.enums

import android.content.Context

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.enums.TradeType

import app.util.getLocalizedName

/**
 * 買い注文の型かどうかを確認する
 * @receiver OrderViewType
 */
val OrderViewType.isBuy: Boolean
    get() = when (this) {
        // Only the three BUY variants are true. RECEIPT, DELIVERY, CORRECTION and CANCEL fall on
        // the false side with the sells, so false does not mean a sell order.
        OrderViewType.STOCK_BUY, OrderViewType.MARGIN_BUY, OrderViewType.SETTLEMENT_BUY -> true
        OrderViewType.STOCK_SELL, OrderViewType.MARGIN_SELL, OrderViewType.SETTLEMENT_SELL, OrderViewType.RECEIPT, OrderViewType.DELIVERY, OrderViewType.CORRECTION, OrderViewType.CANCEL -> false
    }

/**
 * 現物取引または新規取引を取得する
 *
 * @receiver OrderViewType
 */
val OrderViewType.isStockOrMarginTrade: Boolean
    get() = when (this) {
        // This ignores direction: MARGIN_SELL is true here but false for isBuy, while settlement
        // types are false here whatever their direction.
        OrderViewType.STOCK_BUY, OrderViewType.MARGIN_BUY, OrderViewType.STOCK_SELL, OrderViewType.MARGIN_SELL -> true
        OrderViewType.SETTLEMENT_BUY, OrderViewType.SETTLEMENT_SELL, OrderViewType.RECEIPT, OrderViewType.DELIVERY, OrderViewType.CORRECTION, OrderViewType.CANCEL -> false
    }

/**
 * OrderViewTypeに対応するColor属性を取得する
 *
 * @receiver OrderViewType
 * @return ユーザーのテーマによって変化するカスタム属性
 */
val OrderViewType.colorAttr: Int
    get() = when (this) {
        // The result is an R.attr reference, so it needs theme resolution. Settlement, receipt and
        // delivery share the primary color whatever their direction, and correction and cancel use
        // the content background.
        OrderViewType.STOCK_BUY, OrderViewType.MARGIN_BUY -> R.attr.lg_color_buy
        OrderViewType.SETTLEMENT_BUY, OrderViewType.SETTLEMENT_SELL, OrderViewType.RECEIPT, OrderViewType.DELIVERY -> R.attr.lg_color_primary
        OrderViewType.STOCK_SELL, OrderViewType.MARGIN_SELL -> R.attr.lg_color_sell
        OrderViewType.CORRECTION, OrderViewType.CANCEL -> R.attr.lg_color_content_background
    }

/**
 * OrderViewTypeに対応する戻るボタンのテキストカラーを取得する
 *
 * @receiver OrderViewType
 * @return ユーザーのテーマによって変化するカスタム属性
 */
val OrderViewType.getNavBarTextColorAttr: Int
    get() = when (this) {
        // The buy and sell types, which get separate colors in colorAttr, share one text attribute
        // here. Correction and cancel use the primary text attribute, where colorAttr gives them
        // the content background.
        OrderViewType.STOCK_BUY, OrderViewType.MARGIN_BUY, OrderViewType.STOCK_SELL, OrderViewType.MARGIN_SELL -> R.attr.lg_color_order_navigetion_bar_text
        OrderViewType.SETTLEMENT_BUY, OrderViewType.SETTLEMENT_SELL, OrderViewType.RECEIPT, OrderViewType.DELIVERY -> R.attr.lg_color_order_navigetion_bar_text_primary
        OrderViewType.CORRECTION, OrderViewType.CANCEL -> R.attr.lg_color_primary_text
    }

/**
 * OrderViewTypeに対応するタイトルを取得する
 *
 * @param context Context
 * @receiver OrderViewType
 * @return String
 */
fun OrderViewType.getTitle(context: Context): String {
    // Each branch resolves a string resource through the given Context, so the title follows that
    // context's locale and configuration.
    return when (this) {
        OrderViewType.STOCK_BUY -> context.getString(
            R.string.title_modal_stock_buy
        )

        OrderViewType.MARGIN_BUY -> context.getString(
            R.string.title_modal_margin_buy
        )

        OrderViewType.SETTLEMENT_BUY -> context.getString(
            R.string.title_modal_settlement_buy
        )

        OrderViewType.STOCK_SELL -> context.getString(
            R.string.title_modal_stock_sell
        )

        OrderViewType.MARGIN_SELL -> context.getString(
            R.string.title_modal_margin_sell
        )

        OrderViewType.SETTLEMENT_SELL -> context.getString(
            R.string.title_modal_settlement_sell
        )

        OrderViewType.RECEIPT -> context.getString(
            R.string.title_modal_receipt
        )

        OrderViewType.DELIVERY -> context.getString(
            R.string.title_modal_delivery
        )

        OrderViewType.CORRECTION -> context.getString(
            R.string.title_modal_correction
        )

        OrderViewType.CANCEL -> context.getString(
            R.string.title_modal_cancel
        )
    }
}

/**
 * OrderViewTypeからBuySellTypeに変換する
 * @receiver OrderViewType
 */
fun OrderViewType.toBuySellType(): BuySellType {
    // Settlement types map by their own direction, for example SETTLEMENT_SELL gives SELL. Callers
    // may pass only the six buy and sell types; the other four raise IllegalArgumentException.
    return when (this) {
        OrderViewType.STOCK_BUY, OrderViewType.MARGIN_BUY, OrderViewType.SETTLEMENT_BUY -> BuySellType.BUY
        OrderViewType.STOCK_SELL, OrderViewType.MARGIN_SELL, OrderViewType.SETTLEMENT_SELL -> BuySellType.SELL
        OrderViewType.RECEIPT, OrderViewType.DELIVERY, OrderViewType.CORRECTION, OrderViewType.CANCEL ->
            throw IllegalArgumentException("Invalid conversion from correct or cancel type to BuySellType.")
    }
}

/**
 * OrderViewTypeに対応する注文入力画面のタイトルを取得する
 *
 * @param context Context
 * @receiver OrderViewType
 * @return String
 */
fun OrderViewType.getOrderTitle(context: Context): String {
    return when (this) {
        OrderViewType.STOCK_BUY -> context.getString(
            R.string.title_modal_stock_order_buy
        )

        OrderViewType.MARGIN_BUY -> context.getString(
            R.string.title_modal_margin_order_buy
        )

        OrderViewType.SETTLEMENT_BUY -> context.getString(
            R.string.title_modal_settlement_order_buy
        )

        OrderViewType.STOCK_SELL -> context.getString(
            R.string.title_modal_stock_order_sell
        )

        OrderViewType.MARGIN_SELL -> context.getString(
            R.string.title_modal_margin_order_sell
        )

        OrderViewType.SETTLEMENT_SELL -> context.getString(
            R.string.title_modal_settlement_order_sell
        )

        OrderViewType.RECEIPT -> context.getString(
            R.string.title_modal_receipt_order
        )

        OrderViewType.DELIVERY -> context.getString(
            R.string.title_modal_delivery_order
        )

        OrderViewType.CORRECTION -> context.getString(
            R.string.title_modal_order_correction
        )

        // CANCEL reuses the same title_modal_cancel resource as getTitle, so both screens show one
        // title for it. The other nine cases use order-specific resources.
        OrderViewType.CANCEL -> context.getString(
            R.string.title_modal_cancel
        )
    }
}

/**
 * OrderViewTypeに対応するTradeTypeの文字列を取得する
 *
 * @param context Context
 * @receiver OrderViewType
 * @return String
 */
fun OrderViewType.getTradeLabel(context: Context): String {
    // Each case picks a TradeType and takes its localized name: settlement maps to the
    // MARGIN_CLOSE buy or sell type, and RECEIPT and DELIVERY map to the two special close-order
    // types.
    return when (this) {
        OrderViewType.STOCK_BUY -> TradeType.STOCK_ORDER_BUY.getLocalizedName(
            context
        )

        OrderViewType.MARGIN_BUY -> TradeType.MARGIN_NEW_ORDER_BUY.getLocalizedName(
            context
        )

        OrderViewType.SETTLEMENT_BUY -> TradeType.MARGIN_CLOSE_ORDER_BUY.getLocalizedName(
            context
        )

        OrderViewType.STOCK_SELL -> TradeType.STOCK_ORDER_SELL.getLocalizedName(
            context
        )

        OrderViewType.MARGIN_SELL -> TradeType.MARGIN_NEW_ORDER_SELL.getLocalizedName(
            context
        )

        OrderViewType.SETTLEMENT_SELL -> TradeType.MARGIN_CLOSE_ORDER_SELL.getLocalizedName(
            context
        )

        OrderViewType.RECEIPT -> TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT.getLocalizedName(
            context
        )

        OrderViewType.DELIVERY -> TradeType.MARGIN_CLOSE_ORDER_SPOT_DELIVERY.getLocalizedName(
            context
        )

        // Correction and cancel get a blank label instead of an exception, unlike toBuySellType.
        OrderViewType.CORRECTION, OrderViewType.CANCEL -> ""
    }
}
