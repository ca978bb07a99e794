/*
 * Turns a stream of optional ForeignOrderStateHolder values into display values for a foreign
 * order inquiry card. Each extension reads the holder's data and emits a formatted string, a
 * string resource id, a theme color attribute or a flag. Several functions build on the boolean
 * helpers: the order price and its label use the two market-order checks, the payment label uses
 * isUseForeignCurrency, and the order amount label uses hasContractAmount. Nothing is stored in
 * fields; each function only chains operators onto the receiver stream.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import app.mapping.enums.isMarketOrder
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.AppliedExchangeStatus
import jp.ne.alravel.sasanqua.enums.ContractStatusType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.ForeignStockPaymentMethod
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.extensions.rx.putDoubleByteParentheses
import jp.ne.alravel.sasanqua.extensions.rx.putParentheses
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.formatBoolean
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.negate
import simplex.laguna.core.rx.unwrapBooleanOrDefault
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.core.rx.unwrapStringOrDefault
import simplex.laguna.ui.extensions.getColorFromTheme
import tuple.DateFormatter
import io.reactivex.Observable

/**
 * Parses orderDate as a yyyy-MM-dd string and reformats it with the localized date_pattern_yymd
 * resource, so the output follows the device locale.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getOrderDatetime(
    context: Context
) = mapOptional {
    DateFormatter.parseDate(it?.data?.orderDate, "yyyy-MM-dd")
        .let { date ->
            DateFormatter.formatDate(
                date,
                context.getString(R.string.date_pattern_yymd)
            )
        }
}.unwrapStringOrDefault()

// Non-market orders show the formatted order price; market orders show the execution type label.
fun Observable<RxOptional<ForeignOrderStateHolder>>.getOrderPrice(
    context: Context
) = isMarketOrders().negate().map {
    // True here means isMarketOrders reported false. The price text is read by blocking on a
    // second pipeline built from the same receiver.
    if (it) {
        mapOptional { FixedFractionDecimal.format(it?.data?.orderPrice) }.unwrapStringOrDefault().blockingLatestNonNull()
    } else {
        ExecutionType.MARKET.getLocalizedName(context)
    }
}

/**
 * Keyed on an exact ExecutionType.MARKET match, not on the isMarketOrder() extension used by
 * getOrderPrice. A market order gets the plain label; any other type, or a missing type, gets the
 * "with condition" label.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getOrderPriceLabel() = isMarketOrder().map {
    if (it) {
        R.string.asset_order_inquiry_order_price
    } else {
        R.string.asset_order_inquiry_order_price_with_condition
    }
}

/**
 * EXECUTED and EXPIRED orders get their own status attributes; any other status, including null,
 * uses the default.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getOrderStatusColorAttr() =
    mapOptional {
        when (it?.data?.orderStatusType) {
            OrderStatusType.EXECUTED -> R.attr.lg_color_order_status_executed
            OrderStatusType.EXPIRED -> R.attr.lg_color_order_status_expired
            else -> R.attr.lg_color_order_status_default
        }
    }.unwrapOptional()

/**
 * Pairs with getOrderStatusColorAttr. Executed and expired statuses use the normal label
 * attribute, and all others use the inverted one. The attribute is then resolved to a concrete
 * color, and an empty optional falls back to the inverted attribute.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getOrderStatusLabelColorAttr(context: Context) =
    mapOptional {
        when (it?.data?.orderStatusType) {
            OrderStatusType.EXECUTED, OrderStatusType.EXPIRED -> R.attr.lg_color_order_status_label
            else -> R.attr.lg_color_order_status_label_invert
        }
    }.map { context.getColorFromTheme(it.value ?: R.attr.lg_color_order_status_label_invert) }

/**
 * Chooses between the foreign-currency and standard payment-method texts from the flag emitted by
 * isUseForeignCurrency.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getPaymentMethodLabel(
    context: Context
) = isUseForeignCurrency().formatBoolean(
    trueText = context.getString(R.string.asset_order_inquiry_payment_method_foreign_label),
    falseText = context.getString(R.string.asset_order_inquiry_payment_method_label)
)

/**
 * Ignores the holder's contents and emits the same localized text once per upstream item.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getTodayExpiringLabel(
    context: Context
) = map { context.getString(R.string.asset_order_inquiry_today_expiring) }

/**
 * Buy-side trades and OFFERING map to the "up" color and sell-side trades to the "down" color. Any
 * other trade type, or a null one, uses the plain text color.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getTradeTypeColorAttr() =
    mapOptional {
        when (it?.data?.tradeType) {
            TradeType.STOCK_ORDER_BUY, TradeType.OTC_BUY, TradeType.OFFERING -> R.attr.lg_color_value_up
            TradeType.STOCK_ORDER_SELL, TradeType.OTC_SELL -> R.attr.lg_color_value_down
            else -> R.attr.lg_color_text
        }
    }.unwrapOptional()

fun Observable<RxOptional<ForeignOrderStateHolder>>.getApplicableExchange(context: Context): Observable<String> {
   return mapOptional { FixedFractionDecimal.format(it?.data?.appliedExchange) }.unwrapStringOrDefault().putParentheses(context)
}

/**
 * NO_TURNOVER shows the common_empty text rather than a localized status name. Other statuses are
 * localized with the "foreign" variant, and a null status produces null inside the optional.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getAppliedExchangeStatusLabel(
    context: Context
) = mapOptional {
    when (val status = it?.data?.appliedExchangeStatus) {
        AppliedExchangeStatus.NO_TURNOVER -> context.getString(R.string.common_empty)
        else -> status?.getLocalizedName(context, "foreign")
    }
}.unwrapStringOrDefault()

fun Observable<RxOptional<ForeignOrderStateHolder>>.getAverageContractPrice(
    context: Context
) = mapOptional { FixedFractionDecimal.format(it?.data?.averageContractPrice) }.unwrapStringOrDefault()

/**
 * The contract amount is formatted as a fixed-fraction decimal and then wrapped in parentheses.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getContractAmount(
    context: Context
)=
         mapOptional { FixedFractionDecimal.format(it?.data?.contractAmount) }.unwrapStringOrDefault()
            .putParentheses(context)
/**
 * Any partially contracted order shows its amount in the error color, whatever its order status.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getContractAmountColorAttr() =
    mapOptional {
        when (it?.data?.contractStatus) {
            ContractStatusType.PARTIALLY_CONTRACTED -> R.attr.lg_color_error
            else -> R.attr.lg_color_text
        }
    }.unwrapOptional()

/**
 * The error color is used only when the order is EXPIRED and also PARTIALLY_CONTRACTED. Either
 * condition alone falls back to the text color.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getContractStatusColorAttr() =
    mapOptional {
        when {
            it?.data?.orderStatusType == OrderStatusType.EXPIRED
                    && it?.data?.contractStatus == ContractStatusType.PARTIALLY_CONTRACTED -> R.attr.lg_color_error
            else -> R.attr.lg_color_text
        }
    }.unwrapOptional()

/**
 * Uses double-byte parentheses, unlike the single-byte parentheses used for the amount and
 * execution type.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getContractStatusLabel(
    context: Context
)  =mapOptional { it?.data?.contractStatus?.getLocalizedName(context)
        }.unwrapStringOrDefault().putDoubleByteParentheses(context)

fun Observable<RxOptional<ForeignOrderStateHolder>>.getCountry() =
    mapOptional { it?.data?.country }.unwrapStringOrDefault()

fun Observable<RxOptional<ForeignOrderStateHolder>>.getCurrencyTypeLabel() =
    mapOptional { it?.data?.currencyTypeLabel }.unwrapStringOrDefault()

fun Observable<RxOptional<ForeignOrderStateHolder>>.getExecutionTypeLabel(
    context: Context
) =     mapOptional { it?.data?.executionType?.getLocalizedName(context)
        }.unwrapStringOrDefault().putParentheses(context)

/**
 * Follows the same yyyy-MM-dd parsing and localized formatting as getOrderDatetime.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getExpectedOrderDate(
    context: Context
) = mapOptional {
    DateFormatter.parseDate(it?.data?.expectedOrderDate, "yyyy-MM-dd")
        .let { date ->
            DateFormatter.formatDate(
                date,
                context.getString(R.string.date_pattern_yymd)
            )
        }
}.unwrapStringOrDefault()

/**
 * Follows the same yyyy-MM-dd parsing and localized formatting as getOrderDatetime.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getExpirationDate(
    context: Context
) = mapOptional {
    DateFormatter.parseDate(it?.data?.expirationDate, "yyyy-MM-dd")
        .let { date ->
            DateFormatter.formatDate(
                date,
                context.getString(R.string.date_pattern_yymd)
            )
        }
}.unwrapStringOrDefault()

/**
 * A null or unparseable contractAmount makes parse return null, so the elvis operator yields
 * false. Only a value reporting isPositive yields true.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.hasContractAmount() =
    mapOptional { FixedFractionDecimal.parse(it?.data?.contractAmount)?.isPositive ?: false }.unwrapBooleanOrDefault()

fun Observable<RxOptional<ForeignOrderStateHolder>>.isMarketOrder() =
    mapOptional { it?.data?.executionType == ExecutionType.MARKET }.unwrapBooleanOrDefault()

/**
 * Delegates to the ExecutionType.isMarketOrder() extension. A null execution type gives null
 * inside the optional before the boolean default is applied.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.isMarketOrders() =
    mapOptional { it?.data?.executionType?.isMarketOrder() }.unwrapBooleanOrDefault()

/**
 * Reads the optional's value directly, so an empty optional or a null flag both emit false.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.isTodayExpiring() =
    map { it.value?.data?.isTodayExpiring == true }

/**
 * Ends in unwrapOptional instead of a boolean default, unlike hasContractAmount and the two
 * market-order checks.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.isUseForeignCurrency() =
    mapOptional { it?.data?.foreignStockPaymentMethod == ForeignStockPaymentMethod.FOREIGN_CURRENCY }.unwrapOptional()

fun Observable<RxOptional<ForeignOrderStateHolder>>.getOrderAmount() = mapOptional {
   FixedFractionDecimal.format(it?.data?.orderAmount)
 }.unwrapStringOrDefault()

/**
 * Emits a string resource id: the "with contract" order amount label when hasContractAmount is
 * true, and the plain label otherwise.
 */
fun Observable<RxOptional<ForeignOrderStateHolder>>.getOrderAmountLabelAttr() =
    hasContractAmount().map {
        if (it) {
            R.string.asset_order_inquiry_order_amount_with_contract
        } else {
            R.string.asset_order_inquiry_order_amount
        }
    }
