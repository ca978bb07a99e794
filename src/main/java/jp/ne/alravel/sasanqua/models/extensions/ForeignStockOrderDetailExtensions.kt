/*
 * Extension functions turn a stream of optional foreign-stock order details into values for a
 * detail screen. Each one reads a single field of the emitted detail through mapOptional, where
 * the field is null when the detail is absent, and then formats it. Strings end in
 * mapStringOrDefault or mapStringOr, booleans in mapBooleanOrDefault or mapBooleanOr, and the
 * color id in unwrapOptional. Numbers go through DecimalFormatter or FixedFractionDecimal, dates
 * are parsed as yyyy-MM-dd and rewritten in a localized pattern, and enums are named with
 * getLocalizedName. The functions share no state, so they can be applied to the same source in any
 * order.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.models.ForeignStockOrderDetail
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapBooleanOr
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOr
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrapOptional
import tuple.DateFormatter
import tuple.DecimalFormatter
import io.reactivex.Observable

fun Observable<RxOptional<ForeignStockOrderDetail>>.name(): Observable<String> =
    mapOptional { it?.name }.mapStringOrDefault()

/**
 * Each half falls back on its own, so a ticker of "AAPL" with a null code gives "AAPL/" followed
 * by the empty_default string. The string passed to mapStringOr is the fallback for the whole
 * result.
 */
fun Observable<RxOptional<ForeignStockOrderDetail>>.tickerWithCode(context: Context): Observable<String> {
    val hyphen = context.getString(R.string.empty_default)
    return mapOptional {
        buildString {
            append(it?.ticker ?: hyphen)
            append('/')
            append(it?.code ?: hyphen)
        }
    }.mapStringOr("{$hyphen}/{$hyphen}")
}

fun Observable<RxOptional<ForeignStockOrderDetail>>.country(): Observable<String> =
    mapOptional { it?.country }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.currencyTypeLabel(): Observable<String> =
    mapOptional { it?.currencyTypeLabel }.mapStringOrDefault()

/**
 * The tax is converted with toBigDecimal before DecimalFormatter sees it, as are settlementPrice,
 * charge and abroadSettlementJpy. Most other amounts go to FixedFractionDecimal.format without
 * conversion.
 */
fun Observable<RxOptional<ForeignStockOrderDetail>>.tax(): Observable<String> =
    mapOptional { DecimalFormatter.format(it?.tax?.toBigDecimal()) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.contractBilling(): Observable<String> =
    mapOptional { DecimalFormatter.format(it?.settlementPrice?.toBigDecimal()) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.contractCommission(): Observable<String> =
    mapOptional { DecimalFormatter.format(it?.charge?.toBigDecimal()) }.mapStringOrDefault()

/**
 * The settlement date is parsed with the fixed wire pattern yyyy-MM-dd and then printed with the
 * date_pattern_yymmdd resource, so the shown format follows the device locale. Five other date
 * fields use the same pair of calls.
 */
fun Observable<RxOptional<ForeignStockOrderDetail>>.contractDeliverDate(context: Context): Observable<String> =
    mapOptional { DateFormatter.format(DateFormatter.parse(it?.settlementDate, "yyyy-MM-dd"), context.getString(R.string.date_pattern_yymmdd)) }.mapStringOrDefault()

/**
 * The enum supplies its own display text from the Context resources, and a missing detail or
 * status leaves null for mapStringOrDefault.
 */
fun Observable<RxOptional<ForeignStockOrderDetail>>.contractStatus(context: Context): Observable<String> =
    mapOptional { it?.contractStatus?.getLocalizedName(context) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.executionDate(context: Context): Observable<String> =
    mapOptional { DateFormatter.format(DateFormatter.parse(it?.contractDate, "yyyy-MM-dd"), context.getString(R.string.date_pattern_yymmdd)) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.tradeType(context: Context): Observable<String> =
    mapOptional { it?.tradeType?.getLocalizedName(context) }.mapStringOrDefault()

/**
 * The result is a theme attribute id, not a color value, so the view has to resolve it against its
 * theme. Buy-side orders (stock buy, OTC buy, offering) map to the up color and sell-side orders
 * to the down color. Any other type, or a missing detail, gets the plain text color, so the
 * mapping never yields null and unwrapOptional can be used.
 */
fun Observable<RxOptional<ForeignStockOrderDetail>>.tradeTypeColor(): Observable<Int> =
    mapOptional { r ->
        when (r?.tradeType) {
            TradeType.STOCK_ORDER_BUY, TradeType.OTC_BUY, TradeType.OFFERING ->
                R.attr.lg_color_value_up

            TradeType.STOCK_ORDER_SELL, TradeType.OTC_SELL ->
                R.attr.lg_color_value_down

            else ->
                R.attr.lg_color_text
        }
    }.unwrapOptional()

/**
 * This is true only for STOCK_ORDER_BUY, unlike tradeTypeColor, which also treats OTC_BUY and
 * OFFERING as buys. A missing detail compares null with the enum and gives false.
 */
fun Observable<RxOptional<ForeignStockOrderDetail>>.isBuy(): Observable<Boolean> =
    mapOptional { it?.tradeType == TradeType.STOCK_ORDER_BUY }.mapBooleanOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.isCancelEnabled(): Observable<Boolean> =
    mapOptional { it?.isCancelEnabled }.mapBooleanOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.orderNumber(): Observable<String> =
    mapOptional { it?.orderNo }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.accountType(context: Context): Observable<String> =
    mapOptional { it?.depositType?.getLocalizedName(context) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.executionCondition(context: Context): Observable<String> =
    mapOptional { it?.executionType?.getLocalizedName(context) }.mapStringOrDefault()

/**
 * This reads contractAmount, the same field contractQuantity formats, so both give identical text.
 */
fun Observable<RxOptional<ForeignStockOrderDetail>>.executedAmount(): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.contractAmount) }.mapStringOrDefault()

/**
 * The value comes from orderDate, not from settlementDate, which contractDeliverDate uses.
 */
fun Observable<RxOptional<ForeignStockOrderDetail>>.deliverDate(context: Context): Observable<String> =
    mapOptional { DateFormatter.format(DateFormatter.parse(it?.orderDate, "yyyy-MM-dd"), context.getString(R.string.date_pattern_yymmdd)) }.mapStringOrDefault()

/**
 * A price is shown only for limit orders. Every other execution type, and a missing detail,
 * produces null and so gets the default string.
 */
fun Observable<RxOptional<ForeignStockOrderDetail>>.orderPrice(): Observable<String> =
    mapOptional {
        when (it?.executionType) {
            // Reaching this branch means it?.executionType equaled LIMIT, so the detail is
            // non-null and can be read without a safe call.
            ExecutionType.LIMIT -> FixedFractionDecimal.format(it.orderPrice)
            else -> null
        }
    }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.orderStatus(context: Context): Observable<String> =
    mapOptional { it?.orderStatusType?.getLocalizedName(context) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.averageContractPrice(): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.averageContractPrice) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.turnoverAmount(): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.turnoverAmount) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.orderAmount(): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.orderAmount) }.mapStringOrDefault()

/**
 * The return type is inferred from mapStringOrDefault, as for the other functions written without
 * one.
 */
fun Observable<RxOptional<ForeignStockOrderDetail>>.abroadExpenses() =
    mapOptional { FixedFractionDecimal.format(it?.abroadExpenses) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.foreignStockPaymentMethod(context: Context) =
    mapOptional { it?.foreignStockPaymentMethod?.getLocalizedName(context) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.contractQuantity(): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.contractAmount) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.expired(context: Context): Observable<String> =
    mapOptional { DateFormatter.format(DateFormatter.parse(it?.expirationDate, "yyyy-MM-dd"), context.getString(R.string.date_pattern_yymmdd)) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.appliedExchange() =
    mapOptional { FixedFractionDecimal.format(it?.appliedExchange) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.confirmedExchange(): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.confirmedExchange) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.abroadTax() =
    mapOptional { FixedFractionDecimal.format(it?.abroadTax) }.mapStringOrDefault()

/**
 * Unlike its sibling abroad amounts, this yen figure goes through DecimalFormatter after
 * toBigDecimal rather than through FixedFractionDecimal.
 */
fun Observable<RxOptional<ForeignStockOrderDetail>>.abroadSettlementJpy(): Observable<String> =
    mapOptional { DecimalFormatter.format(it?.abroadSettlementJpy?.toBigDecimal()) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.abroadSettlementPrice(): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.abroadSettlementPrice) }.mapStringOrDefault()

/**
 * This parses abroadContractDate the same way as contractDate, with yyyy-MM-dd in and
 * date_pattern_yymmdd out.
 */
fun Observable<RxOptional<ForeignStockOrderDetail>>.abroadContractDate(context: Context): Observable<String> =
    mapOptional { DateFormatter.format(DateFormatter.parse(it?.abroadContractDate, "yyyy-MM-dd"), context.getString(R.string.date_pattern_yymmdd)) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.abroadContractPrice(): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.abroadContractPrice) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.abroadCharge(): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.abroadCharge) }.mapStringOrDefault()

fun Observable<RxOptional<ForeignStockOrderDetail>>.expectedOrderDate(context: Context) =
    mapOptional { DateFormatter.format(DateFormatter.parse(it?.expectedOrderDate, "yyyy-MM-dd"), context.getString(R.string.date_pattern_yymmdd)) }.mapStringOrDefault()

/**
 * This reads isTodayExpiring and falls back to an explicit false through mapBooleanOr instead of
 * the default helper used by isBuy and isCancelEnabled.
 */
fun Observable<RxOptional<ForeignStockOrderDetail>>.isTodayExpired(): Observable<Boolean> =
    mapOptional { it?.isTodayExpiring }.mapBooleanOr(false)
