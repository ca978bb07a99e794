/*
 * Declares the suspending calls for receipt, delivery, margin, settlement and cancel orders. Each
 * of these five kinds has a confirm call returning a confirm result and a submitting call that
 * takes a doubleRequestToken and returns a reception result. The other members read data for
 * orders: positions available for delivery, receipt or settlement, margin trading info and a trade
 * stock. There are no default bodies, so an implementer must supply every method.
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

interface TradeOrderApi {
    /**
     * This read takes only a code, while the receipt and settlement reads also take an exchange.
     */
    suspend fun getDeliveryForOrder(
        code: String
    ): DeliveryForOrderResult

    suspend fun getSettlementForOrder(
        code: String,
        exchange: ExchangeType
    ): SettlementForOrderResult

    /**
     * Each submitting call takes the token as its last argument, and no confirm call takes one.
     */
    suspend fun receiptOrder(
        orderInput: ReceiptOrderInput,
        doubleRequestToken: String
    ): ReceiptOrderReceptionResult

    /**
     * This confirm call takes the code apart from the input, while deliveryOrder takes only the
     * input and a token.
     */
    suspend fun deliveryOrderConfirm(
        code: String,
        orderInput: DeliveryOrderInput
    ): DeliveryOrderConfirmResult

    suspend fun getMarginTradingInfo(
        code: String
    ): MarginTradingInfoResult

    suspend fun deliveryOrder(
        orderInput: DeliveryOrderInput,
        doubleRequestToken: String
    ): DeliveryOrderReceptionResult

    suspend fun receiptOrderConfirm(
        code: String,
        orderInput: ReceiptOrderInput
    ): ReceiptOrderConfirmResult

    suspend fun cancelReceiptAndDeliveryOrder(
        orderInput: CancelReceiptAndDeliveryOrderInput,
        doubleRequestToken: String
    ): CancelReceiptAndDeliveryOrderReceptionResult

    suspend fun getReceiptForOrder(
        code: String,
        exchange: ExchangeType
    ): ReceiptForOrderResult

    /**
     * The side comes first here and in settlementOrder, as it does in the matching confirm calls.
     */
    suspend fun marginOrder(
        buySellType: BuySellType,
        marginOrderInput: MarginOrderInput,
        doubleRequestToken: String
    ): MarginOrderReceptionResult

    /**
     * This is the only member that takes an Android Context. Callers supply it along with the
     * side, code and exchange.
     */
    suspend fun getTradeStock(
        context: Context,
        buySellType: BuySellType,
        code: String,
        exchangeType: ExchangeType
    ): TradeStock

    /**
     * This read shares its result type with getSettlementForOrder and fetchSettlementOrderStatus,
     * and adds a buy or sell side ahead of code and exchange.
     */
    suspend fun getSettlementForOrderByType(
        buySellType: BuySellType,
        code: String,
        exchangeType: ExchangeType
    ): SettlementForOrderResult

    /**
     * This read has the same parameters and result type as getSettlementForOrder, so the signature
     * alone cannot tell the two apart.
     */
    suspend fun fetchSettlementOrderStatus(
        code: String,
        exchange: ExchangeType
    ): SettlementForOrderResult

    /**
     * Callers passing by name must write marginOrderInput, even though its type is
     * SettlementOrderInput.
     */
    suspend fun settlementOrder(
        buySellType: BuySellType,
        marginOrderInput: SettlementOrderInput,
        doubleRequestToken: String
    ): SettlementOrderReceptionResult

    suspend fun settlementOrderConfirm(
        buySellType: BuySellType,
        code: String,
        marginOrderInput: SettlementOrderInput
    ): SettlementOrderConfirmResult

    /**
     * Unlike the other confirm calls, this one takes the order's fields one by one rather than an
     * input object. It takes a side, a Long cancel amount, a code, delivery and contract types,
     * the market as an ExchangeType, and two order numbers as strings.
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

    /**
     * The argument order is side, code, input, as in settlementOrderConfirm. marginOrder drops the
     * code and adds the token.
     */
    suspend fun marginOrderConfirm(
        buySellType: BuySellType,
        code: String,
        marginOrderInput: MarginOrderInput
    ): MarginOrderConfirmResult
}
