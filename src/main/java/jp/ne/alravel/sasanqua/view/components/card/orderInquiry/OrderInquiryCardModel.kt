/*
 * Extension functions that turn a stream of optional StockOrderStateHolder values into what an
 * order inquiry card shows: display strings, theme attribute ids, string resource ids and flags.
 * Each one reads the nested stockOrderState through null-safe calls, so a missing holder or state
 * goes to a default branch or a null result. Some build on others. orderPrice and orderPriceLabel
 * use the market-order checks, and orderAmountLabelAttr uses hasContractAmount. Most return ids
 * for the view to resolve, but orderStatusLabelColorAttr returns a color it has already resolved.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import android.content.Context
import tuple.DateFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ContractStatusType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.extensions.rx.putParentheses
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.extensions.rx.toDecimal
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import app.util.getLocalizedName
import app.util.getLocalizedVariantName
import app.mapping.enums.getTradeColorAttr
import app.mapping.enums.isMarketOrder
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.formatDecimalString
import simplex.laguna.core.rx.mapBooleanDefault
import simplex.laguna.core.rx.mapNullable
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.negate
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.getColorFromTheme
import io.reactivex.Observable

/**
 * The lambda never yields null, because a missing state or trade type falls back to the plain text
 * color attribute.
 */
fun Observable<RxOptional<StockOrderStateHolder>>.tradeTypeColorAttr(): Observable<Int> =
    mapOptional { state ->
        state?.stockOrderState?.tradeType?.let { getTradeColorAttr(it) } ?: R.attr.lg_color_text
    }.unwrapOptional()

/**
 * The grouping and digits of the amount come from the shared toDecimal and formatDecimalString
 * helpers, not from anything set here.
 */
fun Observable<RxOptional<StockOrderStateHolder>>.orderAmount(): Observable<String> =
    mapOptional { it?.stockOrderState?.orderAmount }.toDecimal().formatDecimalString()

// Market orders show the market execution label instead of a price.
fun Observable<RxOptional<StockOrderStateHolder>>.orderPrice(context: Context): Observable<String> =
    isMarketOrders().negate().map {
        // A true value here means the order is not a market order. That branch formats the price
        // through a separate chain built on this same receiver and reduces it to one value with
        // blockingLatestNonNull inside this map.
        if (it) {
            mapOptional { state -> FixedFractionDecimal.format(state?.stockOrderState?.orderPrice) }
                .mapNullable()
                .putUnitYen(context)
                .blockingLatestNonNull()
        } else {
            // This choice follows isMarketOrder(). It is not the single MARKET check that
            // isNotMarketOrder and orderPriceLabel use, so the price text and its label each
            // follow their own test.
            ExecutionType.MARKET.getLocalizedName(context)
        }
    }

/**
 * Unlike orderPrice, this has no market-order switch: the average contract price is always
 * formatted with FixedFractionDecimal and given the yen unit.
 */
fun Observable<RxOptional<StockOrderStateHolder>>.averageContractPrice(context: Context): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.stockOrderState?.averageContractPrice) }
        .mapNullable()
        .putUnitYen(context)

fun Observable<RxOptional<StockOrderStateHolder>>.expirationDate(context: Context): Observable<String> =
    mapOptional { state ->
        val date = DateFormatter.parse(state?.stockOrderState?.expirationDate, "yyyy-MM-dd")
        // The expiration date is parsed with the fixed year-month-day pattern and then shown in
        // the localized date_pattern_yymd resource pattern.
        DateFormatter.format(
            date,
            context.getString(R.string.date_pattern_yymd)
        )
    }.mapNullable()

fun Observable<RxOptional<StockOrderStateHolder>>.orderDatetime(context: Context): Observable<String> =
    mapOptional { state ->
        val date = DateFormatter.parse(state?.stockOrderState?.orderDateTime, "yyyy-MM-dd HH:mm:ss")
        // The order timestamp is parsed with a seconds-precision pattern and then shown in the
        // date_pattern_yymdhmm resource pattern.
        DateFormatter.format(
            date,
            context.getString(R.string.date_pattern_yymdhmm)
        )
    }.mapNullable()

/**
 * This uses the "short" localized variant of the contract type name, not the plain localized name.
 */
fun Observable<RxOptional<StockOrderStateHolder>>.generalContractType(context: Context): Observable<String> =
    mapOptional { state ->
        state?.stockOrderState?.generalContractType?.getLocalizedVariantName(
            context,
            "short"
        )
    }.mapNullable()

fun Observable<RxOptional<StockOrderStateHolder>>.generalDepositType(context: Context): Observable<String> =
    mapOptional { state -> state?.stockOrderState?.depositType?.getLocalizedName(context) }.mapNullable()

/**
 * The execution type name is wrapped in parentheses so it can sit beside the order price.
 */
fun Observable<RxOptional<StockOrderStateHolder>>.executionType(context: Context): Observable<String> =
    mapOptional { state -> state?.stockOrderState?.executionType?.getLocalizedName(context) }
        .mapNullable()
        .putParentheses(context)

/**
 * The contracted quantity is formatted like orderAmount but wrapped in parentheses.
 */
fun Observable<RxOptional<StockOrderStateHolder>>.contractAmount(context: Context): Observable<String> =
    mapOptional { it?.stockOrderState?.contractAmount }.toDecimal().formatDecimalString().putParentheses(context)

fun Observable<RxOptional<StockOrderStateHolder>>.contractAmountColorAttr(): Observable<Int> =
    mapOptional { state ->
        when (state?.stockOrderState?.contractStatus) {
            // Partially contracted orders get the error color whatever their order status;
            // contractStatusColorAttr below narrows this to expired orders.
            ContractStatusType.PARTIALLY_CONTRACTED -> R.attr.lg_color_error
            else -> R.attr.lg_color_text
        }
    }.unwrapOptional()

fun Observable<RxOptional<StockOrderStateHolder>>.contractStatusColorAttr(): Observable<Int> =
    mapOptional { state ->
        val stockOrderState = state?.stockOrderState
        when (stockOrderState) {
            // A missing state falls back to the plain text color rather than reaching the status
            // checks.
            null -> R.attr.lg_color_text
            else -> if (stockOrderState.orderStatusType == OrderStatusType.EXPIRED
                && stockOrderState.contractStatus == ContractStatusType.PARTIALLY_CONTRACTED
            ) {
                // Only an EXPIRED order that is also PARTIALLY_CONTRACTED turns to the error
                // color; an executed, partially contracted order keeps the text color.
                R.attr.lg_color_error
            } else {
                R.attr.lg_color_text
            }
        }
    }.unwrapOptional()

fun Observable<RxOptional<StockOrderStateHolder>>.isNotMarketOrder(): Observable<Boolean> =
    mapOptional { state ->
        val executionType = state?.stockOrderState?.executionType
        when (executionType) {
            // Only ExecutionType.MARKET gives false; every other type, and a missing execution
            // type, gives true.
            ExecutionType.MARKET -> false
            else -> true
        }
    }.mapBooleanDefault()

fun Observable<RxOptional<StockOrderStateHolder>>.isMarketOrders(): Observable<Boolean> =
    mapOptional { state ->
        val executionType = state?.stockOrderState?.executionType
        // A missing execution type yields null here, which leaves the result to mapBooleanDefault.
        executionType?.isMarketOrder()
    }.mapBooleanDefault()

fun Observable<RxOptional<StockOrderStateHolder>>.hasContractAmount(): Observable<Boolean> =
    mapOptional { state ->
        val contractAmount = state?.stockOrderState?.contractAmount ?: 0L
        // A null amount counts as 0, so null or 0 gives false and an amount of 100 gives true.
        contractAmount > 0L
    }.mapBooleanDefault()

fun Observable<RxOptional<StockOrderStateHolder>>.orderAmountLabelAttr(): Observable<Int> =
    hasContractAmount().map {
        when (it) {
            // Once any quantity has been contracted, the label switches to the with-contract
            // wording.
            true -> R.string.asset_order_inquiry_order_amount_with_contract
            else -> R.string.asset_order_inquiry_order_amount
        }
    }

fun Observable<RxOptional<StockOrderStateHolder>>.orderPriceLabel(): Observable<Int> =
    isNotMarketOrder().map {
        when (it) {
            // Orders that are not market orders get the label that mentions a condition.
            true -> R.string.asset_order_inquiry_order_price_with_condition
            else -> R.string.asset_order_inquiry_order_price
        }
    }

fun Observable<RxOptional<StockOrderStateHolder>>.isMarginTrade(): Observable<Boolean> =
    mapOptional { state ->
        when (state?.stockOrderState?.tradeType) {
            // Six margin trade types count as margin trades: new buy and sell orders, and close
            // orders including actual receipt and spot delivery. Any other trade type, or none,
            // gives false.
            TradeType.MARGIN_NEW_ORDER_BUY,
            TradeType.MARGIN_NEW_ORDER_SELL,
            TradeType.MARGIN_CLOSE_ORDER_BUY,
            TradeType.MARGIN_CLOSE_ORDER_SELL,
            TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT,
            TradeType.MARGIN_CLOSE_ORDER_SPOT_DELIVERY -> true
            else -> false
        }
    }.mapBooleanDefault()

fun Observable<RxOptional<StockOrderStateHolder>>.orderStatusColorAttr(): Observable<Int> =
    mapOptional { state ->
        when (state?.stockOrderState?.orderStatusType) {
            // Executed and expired orders get their own status colors; every other status shares
            // the default.
            OrderStatusType.EXECUTED -> R.attr.lg_color_order_status_executed
            OrderStatusType.EXPIRED -> R.attr.lg_color_order_status_expired
            else -> R.attr.lg_color_order_status_default
        }
    }.unwrapOptional()

/**
 * This resolves the attribute to an actual color with getColorFromTheme, and an empty optional
 * falls back to the inverted label attribute.
 */
fun Observable<RxOptional<StockOrderStateHolder>>.orderStatusLabelColorAttr(context: Context): Observable<Int> =
    mapOptional { state ->
        when (state?.stockOrderState?.orderStatusType) {
            // These two statuses use the normal label color attribute; every other status uses the
            // inverted one.
            OrderStatusType.EXECUTED,
            OrderStatusType.EXPIRED -> R.attr.lg_color_order_status_label
            else -> R.attr.lg_color_order_status_label_invert
        }
    }.map { context.getColorFromTheme(it.value ?: R.attr.lg_color_order_status_label_invert) }
