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
import io.reactivex.Observable as e_2

/**
 * These stream accessors share one pattern. An empty optional, or a null field, becomes an
 * optional holding null, so subscribers see every emission.
 */
fun e_2<RxOptional<OrderInput>>.buySellType(): e_2<RxOptional<BuySellType?>> =
    mapOptional { it?.buySellType }

/**
 * Only the fields listed here are carried over. The confirm and reception results are not, so the
 * copy starts without them. A field added to OrderInput must be added here too, in the constructor
 * or as a setter line.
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

    // These fields are not constructor parameters, so they must be assigned after construction.
    result.orderPrice = orderPrice
    result.triggerPrice = triggerPrice
    result.triggerCondType = triggerCondType
    result.bestExecutionMarketType = bestExecutionMarketType
    result.pinNo = pinNo

    return result
}

fun e_2<RxOptional<OrderInput>>.deliveryType(): e_2<RxOptional<DeliveryType?>> =
    mapOptional { it?.deliveryType }

fun e_2<RxOptional<OrderInput>>.depositAccType(): e_2<RxOptional<DepositType?>> =
    mapOptional { it?.depositType }

fun e_2<RxOptional<OrderInput>>.expDate(): e_2<RxOptional<Date?>> =
    mapOptional { it?.expDate }

fun e_2<RxOptional<OrderInput>>.marketType(): e_2<RxOptional<ExchangeType?>> =
    mapOptional { it?.marketType }

// The best-execution market is sent as BEST_EXECUTION rather than as the market itself
fun OrderInput.marketTypeParam(): ExchangeType =
    if (bestExecutionMarketType == marketType) ExchangeType.BEST_EXECUTION else marketType

fun e_2<RxOptional<OrderInput>>.orderAmount(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.orderQuantity }

fun e_2<RxOptional<OrderInput>>.orderConditionType(): e_2<RxOptional<OrderConditionType?>> =
    mapOptional { it?.orderConditionType }

fun e_2<RxOptional<OrderInput>>.orderExecCond(): e_2<RxOptional<OrderExecCondType?>> =
    mapOptional { it?.orderExecCondType }

fun e_2<RxOptional<OrderInput>>.orderPrice(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.orderPrice }

fun e_2<RxOptional<OrderInput>>.orderPriceType(): e_2<RxOptional<OrderPriceType?>> =
    mapOptional { it?.orderPriceType }

fun e_2<RxOptional<OrderInput>>.stockCode(): e_2<RxOptional<String?>> =
    mapOptional { it?.stockCode }

fun e_2<RxOptional<OrderInput>>.stockOrderConfirmResult(): e_2<RxOptional<StockOrderConfirmResult?>> =
    mapOptional { it?.stockOrderConfirmResult }

fun e_2<RxOptional<OrderInput>>.stockOrderReceptionResult(): e_2<RxOptional<StockOrderReceptionResult?>> =
    mapOptional { it?.stockOrderReceptionResult }

/**
 * Numbers go out via toPlainString, so a value held as 1E+2 is sent as "100" rather than in
 * exponent form. A null price or trigger price stays null instead of becoming a string. Only the
 * buy params carry deliveryType.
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
 * The caller supplies doubleRequestToken. A missing PIN is sent as an empty string, never as null.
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

fun e_2<RxOptional<OrderInput>>.triggerCondType(): e_2<RxOptional<TriggerConditionType?>> =
    mapOptional { it?.triggerCondType }

fun e_2<RxOptional<OrderInput>>.triggerPrice(): e_2<RxOptional<BigDecimal?>> =
    mapOptional { it?.triggerPrice }
