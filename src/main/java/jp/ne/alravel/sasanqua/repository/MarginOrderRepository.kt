/*
 * Declares the suspend calls behind the margin order screens: fetching the information an order
 * form needs, confirm calls, and post calls that carry a double-request token alongside the input.
 * New orders, settlement and cancellation take the buy or sell side as a BuySellType argument.
 * Receipt and delivery have no such argument. Every method with a body at the bottom only forwards
 * to another member under a different name, so an implementation supplies just the abstract ones.
 */
package jp.ne.alravel.sasanqua.repository

import android.content.Context
import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.models.CancelReceiptAndDeliveryOrderConfirmResult
import jp.ne.alravel.sasanqua.models.CancelReceiptAndDeliveryOrderInput
import jp.ne.alravel.sasanqua.models.CancelReceiptAndDeliveryOrderReceptionResult
import jp.ne.alravel.sasanqua.models.DeliveryForOrderResult
import jp.ne.alravel.sasanqua.models.DeliveryOrderConfirmResult
import jp.ne.alravel.sasanqua.models.DeliveryOrderInput
import jp.ne.alravel.sasanqua.models.DeliveryOrderReceptionResult
import jp.ne.alravel.sasanqua.models.MarginOrderConfirmResult
import jp.ne.alravel.sasanqua.models.MarginOrderInput
import jp.ne.alravel.sasanqua.models.MarginOrderReceptionResult
import jp.ne.alravel.sasanqua.models.MarginTradingInfoResult
import jp.ne.alravel.sasanqua.models.ReceiptForOrderResult
import jp.ne.alravel.sasanqua.models.ReceiptOrderConfirmResult
import jp.ne.alravel.sasanqua.models.ReceiptOrderInput
import jp.ne.alravel.sasanqua.models.ReceiptOrderReceptionResult
import jp.ne.alravel.sasanqua.models.SettlementForOrderResult
import jp.ne.alravel.sasanqua.models.SettlementOrderConfirmResult
import jp.ne.alravel.sasanqua.models.SettlementOrderInput
import jp.ne.alravel.sasanqua.models.SettlementOrderReceptionResult
import jp.ne.alravel.sasanqua.models.TradeStock

/**
 * Margin orders: new margin buy/sell, settlement (close), receipt (現引) and delivery (現渡).
 * The screens call some of these under the second names at the bottom.
 */
interface MarginOrderRepository {
    /**
     * Delivery information is looked up by code alone, while receipt and settlement also take an
     * exchange.
     */
    suspend fun fetchDeliveryForOrder(code: String): DeliveryForOrderResult

    /**
     * Buy and sell settlement information are separate calls here; fetchSettlementForOrderByType
     * takes the side as a parameter instead.
     */
    suspend fun fetchBuySettlementForOrder(code: String, exchange: ExchangeType): SettlementForOrderResult

    suspend fun fetchSellSettlementForOrder(code: String, exchange: ExchangeType): SettlementForOrderResult

    suspend fun fetchMarginTradingInfo(code: String): MarginTradingInfoResult

    suspend fun fetchReceiptForOrder(code: String, exchange: ExchangeType): ReceiptForOrderResult

    /**
     * Posting needs the double-request token and no code; the confirm call for the same input
     * takes the code instead of a token.
     */
    suspend fun postReceiptOrder(orderInput: ReceiptOrderInput, doubleRequestToken: String): ReceiptOrderReceptionResult

    suspend fun postDeliveryOrderConfirm(code: String, orderInput: DeliveryOrderInput): DeliveryOrderConfirmResult

    suspend fun postDeliveryOrder(orderInput: DeliveryOrderInput, doubleRequestToken: String): DeliveryOrderReceptionResult

    suspend fun postReceiptOrderConfirm(code: String, orderInput: ReceiptOrderInput): ReceiptOrderConfirmResult

    /**
     * Takes an input object, whereas its confirm counterpart takes each order field separately.
     */
    suspend fun cancelReceiptAndDeliveryOrder(
        orderInput: CancelReceiptAndDeliveryOrderInput,
        doubleRequestToken: String
    ): CancelReceiptAndDeliveryOrderReceptionResult

    /**
     * The side is passed apart from the input, which holds the rest of the new margin order.
     */
    suspend fun postMarginOrder(
        buySellType: BuySellType,
        marginOrderInput: MarginOrderInput,
        doubleRequestToken: String
    ): MarginOrderReceptionResult

    /** A null exchange lets the server take the stock's primary market. */
    suspend fun fetchMarginOrderInfo(
        context: Context?,
        buySellType: BuySellType,
        code: String,
        exchangeType: ExchangeType?
    ): TradeStock

    suspend fun fetchSettlementForOrderByType(
        buySellType: BuySellType,
        code: String,
        exchangeType: ExchangeType
    ): SettlementForOrderResult

    suspend fun postSettlementOrder(
        buySellType: BuySellType,
        settlementOrderInput: SettlementOrderInput,
        doubleRequestToken: String
    ): SettlementOrderReceptionResult

    suspend fun postSettlementOrderConfirm(
        buySellType: BuySellType,
        code: String,
        settlementOrderInput: SettlementOrderInput
    ): SettlementOrderConfirmResult

    /**
     * Unlike the other confirm calls, this one takes no input object but the order's fields one by
     * one, including the amount to cancel and both order numbers.
     */
    suspend fun cancelReceiptAndDeliveryOrderConfirm(
        buySellType: BuySellType,
        cancelAmount: Long,
        code: String,
        deliveryType: DeliveryType,
        generalContractType: GeneralContractType,
        marketType: ExchangeType,
        orderNo: String,
        receivedOrderNo: String
    ): CancelReceiptAndDeliveryOrderConfirmResult

    suspend fun postMarginOrderConfirm(
        buySellType: BuySellType,
        code: String,
        marginOrderInput: MarginOrderInput
    ): MarginOrderConfirmResult

    /**
     * Forwards unchanged to fetchMarginOrderInfo, so a null context or null exchange passes
     * straight through.
     */
    suspend fun fetchTradeStock(context: Context?, buySellType: BuySellType, code: String, exchangeType: ExchangeType?): TradeStock =
        fetchMarginOrderInfo(context, buySellType, code, exchangeType)

    suspend fun getMarginTradingInfo(code: String): MarginTradingInfoResult = fetchMarginTradingInfo(code)

    suspend fun fetchSettlementForOrder(buySellType: BuySellType, code: String, exchangeType: ExchangeType): SettlementForOrderResult =
        fetchSettlementForOrderByType(buySellType, code, exchangeType)

    /**
     * Forwards to the buy-side call, not the side-neutral one; the sell side is
     * fetchSettlementSellOrderStatus.
     */
    suspend fun fetchSettlementOrderStatus(code: String, exchange: ExchangeType): SettlementForOrderResult =
        fetchBuySettlementForOrder(code, exchange)

    suspend fun fetchSettlementSellOrderStatus(code: String, exchange: ExchangeType): SettlementForOrderResult =
        fetchSellSettlementForOrder(code, exchange)

    suspend fun fetchReceiptOrderStatus(code: String, exchange: ExchangeType): ReceiptForOrderResult =
        fetchReceiptForOrder(code, exchange)

    /**
     * Like fetchDeliveryForOrder, it takes no exchange.
     */
    suspend fun fetchDeliveryOrderStatus(code: String): DeliveryForOrderResult = fetchDeliveryForOrder(code)

    /**
     * Forwards to postMarginOrderConfirm with the same arguments in the same order.
     */
    suspend fun confirmMarginOrder(buySellType: BuySellType, code: String, marginOrderInput: MarginOrderInput): MarginOrderConfirmResult =
        postMarginOrderConfirm(buySellType, code, marginOrderInput)

    suspend fun confirmReceiptOrder(code: String, orderInput: ReceiptOrderInput): ReceiptOrderConfirmResult =
        postReceiptOrderConfirm(code, orderInput)
}
