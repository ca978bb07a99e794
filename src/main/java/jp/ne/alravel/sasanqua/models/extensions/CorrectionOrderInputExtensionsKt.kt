/*
 * Turns a stream of optional correction-order inputs into display strings and flags for a
 * correction screen, and turns one input into the request parameters for confirming and for
 * submitting the correction. Each stream helper maps the optional input with mapOptional, then
 * hands the result to stringOrDefault, booleanOrDefault or decimalToString to get the final value.
 * The two parameter builders share one field mapping. The submit builder also carries the
 * double-request token and the trade PIN.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.CorrectType
import jp.ne.alravel.sasanqua.enums.CorrectionDisplayType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.models.CorrectStockOrderConfirmParam
import jp.ne.alravel.sasanqua.models.CorrectStockOrderParam
import jp.ne.alravel.sasanqua.models.CorrectStockOrderResult
import jp.ne.alravel.sasanqua.models.CorrectionOrderInput
import jp.ne.alravel.sasanqua.utils.OrderDisplayFormatter
import app.mapping.enums.toOrderExecCond
import app.mapping.enums.toOrderPriceType
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanOrDefault
import simplex.laguna.core.rx.decimalToString
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.stringOrDefault
import tuple.DateFormatter
import tuple.DecimalFormatter
import app.util.getLocalizedName

/**
 * Formats the quantity with DecimalFormatter. With no input, null is passed to format and the
 * default helper produces the result.
 */
fun Observable<RxOptional<CorrectionOrderInput>>.orderAmount(): Observable<String> {
    return mapOptional {
        val amount = it?.orderQuantity
        DecimalFormatter.format(amount)
    }.stringOrDefault()
}

fun Observable<RxOptional<CorrectionOrderInput>>.orderPrice(): Observable<String> {
    return mapOptional {
        DecimalFormatter.format(it?.orderPrice)
    }.stringOrDefault()
}

/**
 * True only when executionType maps to OrderPriceType.MARKET. With no input, or a type that maps
 * to null, the comparison is false.
 */
fun Observable<RxOptional<CorrectionOrderInput>>.orderPriceTypeMarket(): Observable<Boolean> {
    return mapOptional {
        val type = it?.executionType?.toOrderPriceType()
        type == OrderPriceType.MARKET
    }.booleanOrDefault()
}

/**
 * Passes the nested result through unformatted and keeps it optional, so callers still see whether
 * it is absent.
 */
fun Observable<RxOptional<CorrectionOrderInput>>.correctStockOrderResult(): Observable<RxOptional<CorrectStockOrderResult>> {
    return mapOptional { it?.correctStockOrderResult }
}

fun Observable<RxOptional<CorrectionOrderInput>>.triggerPrice(): Observable<String> =
    mapOptional {
        DecimalFormatter.format(it?.triggerPrice)
    }.stringOrDefault()

/**
 * Unlike triggerPrice, this hands the raw decimal to decimalToString and skips DecimalFormatter,
 * so the two helpers format the price by different paths.
 */
fun Observable<RxOptional<CorrectionOrderInput>>.orderTriggerPrice(): Observable<String> =
    mapOptional { it?.triggerPrice
    }.decimalToString()

/**
 * correctType is AMOUNT only for the AMOUNT display type; any other display type becomes PRICE.
 * checkNotNull throws IllegalStateException if the expiry date cannot be formatted as yyyy-MM-dd.
 * toPlainString avoids exponent notation, so 1E+3 is sent as "1000". Null prices stay null.
 */
fun CorrectionOrderInput.toCorrectStockOrderConfirmParam(): CorrectStockOrderConfirmParam {
    val correctType = if (correctionDisplayType == CorrectionDisplayType.AMOUNT) CorrectType.AMOUNT else CorrectType.PRICE
    return CorrectStockOrderConfirmParam(
        abType = abType,
        buySellType = buySellType,
        code = code,
        correctType = correctType,
        executionType = executionType,
        expDate = checkNotNull(DateFormatter.format(expDate, "yyyy-MM-dd")),
        isTriggerCorrect = isTriggerCorrect,
        orderAmount = orderQuantity.toString(),
        orderConditionType = orderConditionType,
        orderNo = orderNo,
        orderPrice = orderPrice?.toPlainString(),
        receivedOrderNo = receivedOrderNo,
        triggerConditionType = triggerCondType,
        triggerPrice = triggerPrice?.toPlainString()
    )
}

/**
 * Same mapping as the confirm parameter, plus the caller's double-request token. A null tradePin
 * is replaced with an empty string rather than sent as null.
 */
fun CorrectionOrderInput.toCorrectStockOrderParam(doubleRequestToken: String): CorrectStockOrderParam {
    val correctType = if (correctionDisplayType == CorrectionDisplayType.AMOUNT) CorrectType.AMOUNT else CorrectType.PRICE
    return CorrectStockOrderParam(
        abType = abType,
        buySellType = buySellType,
        code = code,
        correctType = correctType,
        doubleRequestToken = doubleRequestToken,
        executionType = executionType,
        expDate = checkNotNull(DateFormatter.format(expDate, "yyyy-MM-dd")),
        isTriggerCorrect = isTriggerCorrect,
        orderAmount = orderQuantity.toString(),
        orderConditionType = orderConditionType,
        orderNo = orderNo,
        orderPrice = orderPrice?.toPlainString(),
        receivedOrderNo = receivedOrderNo,
        tradePin = tradePin ?: "",
        triggerConditionType = triggerCondType,
        triggerPrice = triggerPrice?.toPlainString()
    )
}

/**
 * Gives null when there is no input or the type has no execution condition, and stringOrDefault
 * takes over from there.
 */
fun Observable<RxOptional<CorrectionOrderInput>>.executionCondition(context: Context): Observable<String> =
    mapOptional {
        val orderExecCond = it?.executionType?.toOrderExecCond()
        orderExecCond?.getLocalizedName(context)
    }.stringOrDefault()

// Falls back to the default label when there is no input or no price type.
fun Observable<RxOptional<CorrectionOrderInput>>.orderPrice(context: Context): Observable<String> {
    // Reads the optional's value directly with map instead of mapOptional. stripTrailingZeros
    // turns a price of 250.50 into 250.5 before it is formatted.
    return map {
        it.value?.let { input ->
            input.executionType.toOrderPriceType()?.let { priceType ->
                OrderDisplayFormatter.formatOrderPrice(context, priceType, input.orderPrice?.stripTrailingZeros(), false)
            }
        } ?: context.getString(R.string.label_format_default)
    }
}
