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
import io.reactivex.Observable as e_2

/**
 * Each mapper turns a missing detail or a missing field into null inside mapOptional and leaves
 * the fallback text to mapStringOrDefault.
 */
fun e_2<RxOptional<ForeignStockOrderDetail>>.name(): e_2<String> =
    mapOptional { it?.name }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.tickerWithCode(context: Context): e_2<String> {
    // The empty_default string stands in for each half on its own, so a detail with a ticker but
    // no code shows the ticker, a slash, then this placeholder.
    val hyphen = context.getString(R.string.empty_default)
    return mapOptional {
        buildString {
            append(it?.ticker ?: hyphen)
            append('/')
            append(it?.code ?: hyphen)
        }
    }.mapStringOr("{$hyphen}/{$hyphen}")
}

fun e_2<RxOptional<ForeignStockOrderDetail>>.country(): e_2<String> =
    mapOptional { it?.country }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.currencyTypeLabel(): e_2<String> =
    mapOptional { it?.currencyTypeLabel }.mapStringOrDefault()

/**
 * Tax, settlement price, charge and the yen settlement are turned into BigDecimal and go through
 * DecimalFormatter, while the other amounts use FixedFractionDecimal.
 */
fun e_2<RxOptional<ForeignStockOrderDetail>>.tax(): e_2<String> =
    mapOptional { DecimalFormatter.format(it?.tax?.toBigDecimal()) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.contractBilling(): e_2<String> =
    mapOptional { DecimalFormatter.format(it?.settlementPrice?.toBigDecimal()) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.contractCommission(): e_2<String> =
    mapOptional { DecimalFormatter.format(it?.charge?.toBigDecimal()) }.mapStringOrDefault()

/**
 * Dates arrive as yyyy-MM-dd and are shown in the localized date_pattern_yymmdd pattern.
 */
fun e_2<RxOptional<ForeignStockOrderDetail>>.contractDeliverDate(context: Context): e_2<String> =
    mapOptional { DateFormatter.format(DateFormatter.parse(it?.settlementDate, "yyyy-MM-dd"), context.getString(R.string.date_pattern_yymmdd)) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.contractStatus(context: Context): e_2<String> =
    mapOptional { it?.contractStatus?.getLocalizedName(context) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.executionDate(context: Context): e_2<String> =
    mapOptional { DateFormatter.format(DateFormatter.parse(it?.contractDate, "yyyy-MM-dd"), context.getString(R.string.date_pattern_yymmdd)) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.tradeType(context: Context): e_2<String> =
    mapOptional { it?.tradeType?.getLocalizedName(context) }.mapStringOrDefault()

/**
 * The result is a theme attribute id, not a color, so the caller has to resolve it against the
 * current theme.
 */
fun e_2<RxOptional<ForeignStockOrderDetail>>.tradeTypeColor(): e_2<Int> =
    mapOptional { r ->
        when (r?.tradeType) {
            // OFFERING counts as buy side here, so it gets the up color.
            TradeType.STOCK_ORDER_BUY, TradeType.OTC_BUY, TradeType.OFFERING ->
                R.attr.lg_color_value_up

            // A null detail, a null trade type and any trade type not listed fall through to the
            // neutral text color.
            TradeType.STOCK_ORDER_SELL, TradeType.OTC_SELL ->
                R.attr.lg_color_value_down

            else ->
                R.attr.lg_color_text
        }
    }.unwrapOptional()

/**
 * Only STOCK_ORDER_BUY is true, so OTC_BUY and OFFERING are false even though they share the buy
 * color.
 */
fun e_2<RxOptional<ForeignStockOrderDetail>>.isBuy(): e_2<Boolean> =
    mapOptional { it?.tradeType == TradeType.STOCK_ORDER_BUY }.mapBooleanOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.isCancelEnabled(): e_2<Boolean> =
    mapOptional { it?.isCancelEnabled }.mapBooleanOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.orderNumber(): e_2<String> =
    mapOptional { it?.orderNo }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.accountType(context: Context): e_2<String> =
    mapOptional { it?.depositType?.getLocalizedName(context) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.executionCondition(context: Context): e_2<String> =
    mapOptional { it?.executionType?.getLocalizedName(context) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.executedAmount(): e_2<String> =
    mapOptional { FixedFractionDecimal.format(it?.contractAmount) }.mapStringOrDefault()

/**
 * This reads orderDate, not a settlement field.
 */
fun e_2<RxOptional<ForeignStockOrderDetail>>.deliverDate(context: Context): e_2<String> =
    mapOptional { DateFormatter.format(DateFormatter.parse(it?.orderDate, "yyyy-MM-dd"), context.getString(R.string.date_pattern_yymmdd)) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.orderPrice(): e_2<String> =
    mapOptional {
        when (it?.executionType) {
            // The LIMIT match proves it is non-null here, so no safe call is needed. Any other
            // execution type, or none, shows the default text instead of a price.
            ExecutionType.LIMIT -> FixedFractionDecimal.format(it.orderPrice)
            else -> null
        }
    }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.orderStatus(context: Context): e_2<String> =
    mapOptional { it?.orderStatusType?.getLocalizedName(context) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.averageContractPrice(): e_2<String> =
    mapOptional { FixedFractionDecimal.format(it?.averageContractPrice) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.turnoverAmount(): e_2<String> =
    mapOptional { FixedFractionDecimal.format(it?.turnoverAmount) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.orderAmount(): e_2<String> =
    mapOptional { FixedFractionDecimal.format(it?.orderAmount) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.abroadExpenses() =
    mapOptional { FixedFractionDecimal.format(it?.abroadExpenses) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.foreignStockPaymentMethod(context: Context) =
    mapOptional { it?.foreignStockPaymentMethod?.getLocalizedName(context) }.mapStringOrDefault()

/**
 * This reads contractAmount, the same field as executedAmount, so both always show the same text.
 */
fun e_2<RxOptional<ForeignStockOrderDetail>>.contractQuantity(): e_2<String> =
    mapOptional { FixedFractionDecimal.format(it?.contractAmount) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.expired(context: Context): e_2<String> =
    mapOptional { DateFormatter.format(DateFormatter.parse(it?.expirationDate, "yyyy-MM-dd"), context.getString(R.string.date_pattern_yymmdd)) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.appliedExchange() =
    mapOptional { FixedFractionDecimal.format(it?.appliedExchange) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.confirmedExchange(): e_2<String> =
    mapOptional { FixedFractionDecimal.format(it?.confirmedExchange) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.abroadTax() =
    mapOptional { FixedFractionDecimal.format(it?.abroadTax) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.abroadSettlementJpy(): e_2<String> =
    mapOptional { DecimalFormatter.format(it?.abroadSettlementJpy?.toBigDecimal()) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.abroadSettlementPrice(): e_2<String> =
    mapOptional { FixedFractionDecimal.format(it?.abroadSettlementPrice) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.abroadContractDate(context: Context): e_2<String> =
    mapOptional { DateFormatter.format(DateFormatter.parse(it?.abroadContractDate, "yyyy-MM-dd"), context.getString(R.string.date_pattern_yymmdd)) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.abroadContractPrice(): e_2<String> =
    mapOptional { FixedFractionDecimal.format(it?.abroadContractPrice) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.abroadCharge(): e_2<String> =
    mapOptional { FixedFractionDecimal.format(it?.abroadCharge) }.mapStringOrDefault()

fun e_2<RxOptional<ForeignStockOrderDetail>>.expectedOrderDate(context: Context) =
    mapOptional { DateFormatter.format(DateFormatter.parse(it?.expectedOrderDate, "yyyy-MM-dd"), context.getString(R.string.date_pattern_yymmdd)) }.mapStringOrDefault()

/**
 * When the detail or the flag is missing, this gives false explicitly instead of relying on
 * mapBooleanOrDefault.
 */
fun e_2<RxOptional<ForeignStockOrderDetail>>.isTodayExpired(): e_2<Boolean> =
    mapOptional { it?.isTodayExpiring }.mapBooleanOr(false)
