/*
 * Extension functions that work on an OrderInput, either directly or through an Observable stream
 * of RxOptional values. Each stream extension uses mapOptional with a safe call to project one
 * field of the order. clone builds an independent OrderInput holding the same entry values. The
 * four to...Param converters turn one OrderInput into request parameters for buy or sell orders,
 * at either the confirm or the submit step. Each converter formats expDate as yyyy-MM-dd, renders
 * decimals with toPlainString and picks the market through marketTypeParam.
 */
package jp.ne.alravel.sasanqua.models.extensions

import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType
import jp.ne.alravel.sasanqua.models.OrderInput
import jp.ne.alravel.sasanqua.models.StockOrderBuyConfirmParam
import jp.ne.alravel.sasanqua.models.StockOrderBuyParam
import jp.ne.alravel.sasanqua.models.StockOrderConfirmResult
import jp.ne.alravel.sasanqua.models.StockOrderReceptionResult
import jp.ne.alravel.sasanqua.models.StockOrderSellConfirmParam
import jp.ne.alravel.sasanqua.models.StockOrderSellParam
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.RxOptional
import tuple.DateFormatter
import io.reactivex.Observable

/**
 * The safe call maps a null OrderInput inside the optional to a null field instead of throwing;
 * every projection below follows the same pattern.
 */
fun Observable<RxOptional<OrderInput>>.buySellType(): Observable<RxOptional<BuySellType?>> =
    mapOptional { it?.buySellType }

/**
 * Eleven values go through the constructor. The five remaining properties are assigned afterwards.
 */
fun OrderInput.clone(): OrderInput {
    val result = OrderInput(
        stockCode = stockCode,
        buySellType = buySellType,
        orderQuantity = orderQuantity,
        orderPriceType = orderPriceType,
        orderExecCondType = orderExecCondType,
        deliveryType = deliveryType,
        marketType = marketType,
        expDateType = expDateType,
        expDate = expDate,
        depositType = depositType,
        orderConditionType = orderConditionType
    )

    // These five properties are not constructor parameters, so without these assignments the copy
    // would lose its price, trigger settings, best-execution market and PIN.
    result.orderPrice = orderPrice
    result.triggerPrice = triggerPrice
    result.triggerCondType = triggerCondType
    result.bestExecutionMarketType = bestExecutionMarketType
    result.pinNo = pinNo

    return result
}

fun Observable<RxOptional<OrderInput>>.deliveryType(): Observable<RxOptional<DeliveryType?>> =
    mapOptional { it?.deliveryType }

/**
 * The name differs from the property: this projects depositType.
 */
fun Observable<RxOptional<OrderInput>>.depositAccType(): Observable<RxOptional<DepositType?>> =
    mapOptional { it?.depositType }

fun Observable<RxOptional<OrderInput>>.expDate(): Observable<RxOptional<Date?>> =
    mapOptional { it?.expDate }

fun Observable<RxOptional<OrderInput>>.marketType(): Observable<RxOptional<ExchangeType?>> =
    mapOptional { it?.marketType }

// The best-execution market is sent as BEST_EXECUTION rather than as the market itself
fun OrderInput.marketTypeParam(): ExchangeType =
    if (bestExecutionMarketType == marketType) ExchangeType.BEST_EXECUTION else marketType

/**
 * Projects orderQuantity, which the request converters also send under the name orderAmount.
 */
fun Observable<RxOptional<OrderInput>>.orderAmount(): Observable<RxOptional<BigDecimal?>> =
    mapOptional { it?.orderQuantity }

fun Observable<RxOptional<OrderInput>>.orderConditionType(): Observable<RxOptional<OrderConditionType?>> =
    mapOptional { it?.orderConditionType }

fun Observable<RxOptional<OrderInput>>.orderExecCond(): Observable<RxOptional<OrderExecCondType?>> =
    mapOptional { it?.orderExecCondType }

fun Observable<RxOptional<OrderInput>>.orderPrice(): Observable<RxOptional<BigDecimal?>> =
    mapOptional { it?.orderPrice }

fun Observable<RxOptional<OrderInput>>.orderPriceType(): Observable<RxOptional<OrderPriceType?>> =
    mapOptional { it?.orderPriceType }

fun Observable<RxOptional<OrderInput>>.stockCode(): Observable<RxOptional<String?>> =
    mapOptional { it?.stockCode }

fun Observable<RxOptional<OrderInput>>.stockOrderConfirmResult(): Observable<RxOptional<StockOrderConfirmResult?>> =
    mapOptional { it?.stockOrderConfirmResult }

fun Observable<RxOptional<OrderInput>>.stockOrderReceptionResult(): Observable<RxOptional<StockOrderReceptionResult?>> =
    mapOptional { it?.stockOrderReceptionResult }

/**
 * Confirm-step buy request. toPlainString keeps decimals free of exponent notation, so a quantity
 * of 1E+2 is sent as "100". A null orderPrice or triggerPrice stays null rather than becoming a
 * string. orderExecCondType is sent as viewExecutionType, and orderConditionType as orderType.
 */
fun OrderInput.toStockOrderBuyConfirmParam(): StockOrderBuyConfirmParam = StockOrderBuyConfirmParam(
    deliveryType = deliveryType,
    depositType = depositType,
    expDate = DateFormatter.format(expDate, "yyyy-MM-dd"),
    marketType = marketTypeParam(),
    orderAmount = orderQuantity.toPlainString(),
    orderPrice = orderPrice?.toPlainString(),
    viewExecutionType = orderExecCondType,
    triggerOrderPrice = triggerPrice?.toPlainString(),
    orderType = orderConditionType
)

/**
 * Submit-step buy request: the same fields as the confirm version, plus the caller-supplied
 * doubleRequestToken and tradePin. A null pinNo is sent as an empty string rather than null.
 */
fun OrderInput.toStockOrderBuyParam(doubleRequestToken: String): StockOrderBuyParam = StockOrderBuyParam(
    deliveryType = deliveryType,
    depositType = depositType,
    doubleRequestToken = doubleRequestToken,
    expDate = DateFormatter.format(expDate, "yyyy-MM-dd"),
    marketType = marketTypeParam(),
    orderAmount = orderQuantity.toPlainString(),
    orderPrice = orderPrice?.toPlainString(),
    viewExecutionType = orderExecCondType,
    tradePin = pinNo ?: "",
    triggerOrderPrice = triggerPrice?.toPlainString(),
    orderType = orderConditionType
)

/**
 * Sell confirm request: the same mapping as the buy confirm, except that deliveryType is not
 * included.
 */
fun OrderInput.toStockOrderSellConfirmParam(): StockOrderSellConfirmParam = StockOrderSellConfirmParam(
    depositType = depositType,
    expDate = DateFormatter.format(expDate, "yyyy-MM-dd"),
    marketType = marketTypeParam(),
    orderAmount = orderQuantity.toPlainString(),
    orderPrice = orderPrice?.toPlainString(),
    viewExecutionType = orderExecCondType,
    triggerOrderPrice = triggerPrice?.toPlainString(),
    orderType = orderConditionType
)

/**
 * Sell submit request: it mirrors the buy submit, with the token and a PIN defaulting to an empty
 * string, but carries no deliveryType.
 */
fun OrderInput.toStockOrderSellParam(doubleRequestToken: String): StockOrderSellParam = StockOrderSellParam(
    depositType = depositType,
    doubleRequestToken = doubleRequestToken,
    expDate = DateFormatter.format(expDate, "yyyy-MM-dd"),
    marketType = marketTypeParam(),
    orderAmount = orderQuantity.toPlainString(),
    orderPrice = orderPrice?.toPlainString(),
    viewExecutionType = orderExecCondType,
    tradePin = pinNo ?: "",
    triggerOrderPrice = triggerPrice?.toPlainString(),
    orderType = orderConditionType
)

/**
 * Projects the trigger condition. Together with triggerPrice below, it lets trigger-order settings
 * be observed independently of the rest of the order.
 */
fun Observable<RxOptional<OrderInput>>.triggerCondType(): Observable<RxOptional<TriggerConditionType?>> =
    mapOptional { it?.triggerCondType }

fun Observable<RxOptional<OrderInput>>.triggerPrice(): Observable<RxOptional<BigDecimal?>> =
    mapOptional { it?.triggerPrice }
