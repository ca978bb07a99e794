/*
 * Turns a stream of optional investment order holders into display strings, color values and a
 * flag for an order inquiry card. Each extension reads the order inside the holder and formats one
 * field: dates with pattern resources, enums through getLocalizedName, and amounts through
 * FixedFractionDecimal with a yen or unit suffix. Most of them build a nullable result in
 * mapOptional and pass it to mapStringOrDefault, unwrapOptional or mapBooleanOrDefault, while
 * generalInvestmentTradeType reads it.value in a plain map. The extensions share no state, so a
 * caller can subscribe to any of them on the same source in any order.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquirydomesticInvestment

import android.content.Context
import app.mapping.enums.sideColorAttr
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.InvestmentTradeType
import jp.ne.alravel.sasanqua.enums.InvestmentTradingUnitType
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.enums.SwitchingType
import jp.ne.alravel.sasanqua.extensions.withCountUnit
import jp.ne.alravel.sasanqua.extensions.withYenUnit
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.getColorFromTheme
import tuple.DateFormatter
import io.reactivex.Observable

fun Observable<RxOptional<InvestmentOrderHolder>>.generalBasePriceValue(): Observable<String> =
    mapOptional {
        // The base price is the only amount in this file that is shown without a yen or unit
        // suffix.
        FixedFractionDecimal.formatDecimal(it?.investmentOrder?.basePrice)
    }.mapStringOrDefault()

/**
 * Contract and settlement dates use the year-month-day pattern resource, while
 * generalOrderDatetimeValue uses the pattern that adds hours and minutes.
 */
fun Observable<RxOptional<InvestmentOrderHolder>>.generalContractDateValue(
    context: Context
): Observable<String> = mapOptional {
    DateFormatter.format(
        it?.investmentOrder?.contractDate,
        context.getString(R.string.date_pattern_yymd)
    )
}.mapStringOrDefault()

fun Observable<RxOptional<InvestmentOrderHolder>>.generalDepositType(
    context: Context
): Observable<String> =
    mapOptional {
        it?.investmentOrder?.depositType?.getLocalizedName(context)
    }.mapStringOrDefault()

fun Observable<RxOptional<InvestmentOrderHolder>>.generalInvestmentDistributionType(
    context: Context
): Observable<String> = mapOptional {
    it?.investmentOrder?.investmentDistributionType?.getLocalizedName(context)
}.mapStringOrDefault()

fun Observable<RxOptional<InvestmentOrderHolder>>.generalInvestmentDistributionValue(
    context: Context
): Observable<String> = mapOptional {
    // The unit type picks the suffix. AMOUNT and EXECUTED_AMOUNT format orderAmount in yen, and
    // NUMBER formats it in units. CLOSING shows a fixed label without reading the amount. Any
    // other value, null included, falls to the else branch and is shown in yen.
    when (it?.investmentOrder?.investmentTradingUnitType) {
        InvestmentTradingUnitType.AMOUNT,
        InvestmentTradingUnitType.EXECUTED_AMOUNT -> {
            // When formatDecimal gives null, the number_format_default string plus the same unit
            // is shown instead, so every branch but CLOSING still ends with a unit.
            FixedFractionDecimal.formatDecimal(it?.investmentOrder?.orderAmount)?.let { string ->
                string.withYenUnit(context)
            }
                ?: context.getString(R.string.number_format_default) + context.getString(R.string.unit_yen)
        }
        InvestmentTradingUnitType.NUMBER -> {
            FixedFractionDecimal.formatDecimal(it?.investmentOrder?.orderAmount)?.let { string ->
                string.withCountUnit(context)
            }
                ?: context.getString(R.string.number_format_default) + context.getString(R.string.unit_unit)
        }
        InvestmentTradingUnitType.CLOSING -> {
            context.getString(R.string.investment_card_modal_label_closing)
        }
        else -> FixedFractionDecimal.formatDecimal(it?.investmentOrder?.orderAmount)?.let { string ->
            string.withYenUnit(context)
        }
            ?: context.getString(R.string.number_format_default) + context.getString(R.string.unit_yen)
    }
}.mapStringOrDefault()

fun Observable<RxOptional<InvestmentOrderHolder>>.generalInvestmentTradeType(
    context: Context
): Observable<String> = map {
    // This uses map with it.value rather than mapOptional, so a missing holder, order or trade
    // type gives the empty_default string directly.
    val investmentTradeType = it.value?.investmentOrder?.investmentTradeType
    if (investmentTradeType == null) {
        context.getString(R.string.empty_default)
    } else {
        val isClosingOrPurchase = investmentTradeType == InvestmentTradeType.CLOSING
            || investmentTradeType == InvestmentTradeType.PURCHASE

        // A null switching type is handled like NORMAL, so no label is appended. For example,
        // PURCHASE with a non-NORMAL switching type gives the localized name followed by the
        // switching label, while any other trade type shows its name alone.
        val switchingType = it.value?.investmentOrder?.switchingType
        val tradeTypeName = investmentTradeType.getLocalizedName(context)

        // Closing or purchase orders made by switching get the switching label appended
        if (switchingType != null && switchingType != SwitchingType.NORMAL && isClosingOrPurchase) {
            tradeTypeName + context.getString(R.string.investment_card_modal_label_switching)
        } else {
            tradeTypeName
        }
    }
}

fun Observable<RxOptional<InvestmentOrderHolder>>.generalName(): Observable<String> =
    mapOptional {
        it?.investmentOrder?.name
    }.mapStringOrDefault()

fun Observable<RxOptional<InvestmentOrderHolder>>.generalOrderDatetimeValue(
    context: Context
): Observable<String> = mapOptional {
    DateFormatter.format(
        it?.investmentOrder?.orderDateTime,
        context.getString(R.string.date_pattern_yymdhmm)
    )
}.mapStringOrDefault()

fun Observable<RxOptional<InvestmentOrderHolder>>.generalOrderStatusType(
    context: Context
): Observable<String> = mapOptional {
    it?.investmentOrder?.orderStatusType?.getLocalizedName(context)
}.mapStringOrDefault()

fun Observable<RxOptional<InvestmentOrderHolder>>.generalSettlementDateValue(
    context: Context
): Observable<String> = mapOptional {
    DateFormatter.format(
        it?.investmentOrder?.settlementDate,
        context.getString(R.string.date_pattern_yymd)
    )
}.mapStringOrDefault()

fun Observable<RxOptional<InvestmentOrderHolder>>.investmentTradeTypeColorAttr()
    : Observable<Int> = mapOptional {
        // Falls back to the plain text color attribute when there is no trade type; otherwise the
        // attribute comes from sideColorAttr for that trade type.
        it?.investmentOrder?.investmentTradeType?.sideColorAttr() ?: R.attr.lg_color_text
    }.unwrapOptional()

fun Observable<RxOptional<InvestmentOrderHolder>>.orderStatusColorAttr(): Observable<Int> =
    mapOptional {
        // Only EXECUTED and EXPIRED get their own attributes; every other status, and a missing
        // order, use the default status attribute.
        when (it?.investmentOrder?.orderStatusType) {
            OrderStatusType.EXECUTED -> R.attr.lg_color_order_status_executed
            OrderStatusType.EXPIRED -> R.attr.lg_color_order_status_expired
            else -> R.attr.lg_color_order_status_default
        }
    }.unwrapOptional()

/**
 * Unlike the two color functions above, this one resolves the attribute against the theme and
 * emits a color value, not an attribute id. EXECUTED and EXPIRED take the label attribute and
 * every other status takes the inverted one, which the final map also uses when the optional is
 * empty.
 */
fun Observable<RxOptional<InvestmentOrderHolder>>.orderStatusLabelColorAttr(
    context: Context
): Observable<Int> = mapOptional {
    when (it?.investmentOrder?.orderStatusType) {
        OrderStatusType.EXECUTED, OrderStatusType.EXPIRED ->
            R.attr.lg_color_order_status_label
        else -> R.attr.lg_color_order_status_label_invert
    }
}.map { context.getColorFromTheme(it.value ?: R.attr.lg_color_order_status_label_invert) }

/**
 * The flag is the holder's executedAmount itself; when that is null, mapBooleanOrDefault is given
 * false as its default.
 */
fun Observable<RxOptional<InvestmentOrderHolder>>.showFeeAnnotation(): Observable<Boolean> = mapOptional {
    // An order given as an amount of money includes the fee, so the annotation is shown for it.
    it?.executedAmount
}.mapBooleanOrDefault(false)

/**
 * The order's amount: in yen for an order given as an amount of money, in units otherwise.
 */
fun Observable<RxOptional<InvestmentOrderHolder>>.generalInvestmentOrderPriceValue(context: Context): Observable<String> =
    mapOptional { holder ->
        val amount = FixedFractionDecimal.formatDecimal(holder?.investmentOrder?.orderAmount) ?: return@mapOptional null
        // An executedAmount of true forces yen whatever the unit type; otherwise only AMOUNT and
        // EXECUTED_AMOUNT are in yen. Unlike generalInvestmentDistributionValue, CLOSING and a
        // null unit type get the unit suffix here, so a NUMBER order with executedAmount false
        // shows the formatted amount plus unit_unit. If formatDecimal returns null, the lambda has
        // already returned null, so no suffix is added.
        val inYen = holder?.executedAmount == true || holder?.investmentOrder?.investmentTradingUnitType == InvestmentTradingUnitType.AMOUNT || holder?.investmentOrder?.investmentTradingUnitType == InvestmentTradingUnitType.EXECUTED_AMOUNT
        // The suffix is appended with context.getString rather than through withYenUnit or
        // withCountUnit as in generalInvestmentDistributionValue.
        amount + context.getString(if (inYen) R.string.unit_yen else R.string.unit_unit)
    }.mapStringOrDefault()
