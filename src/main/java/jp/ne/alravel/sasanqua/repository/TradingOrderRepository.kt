/*
 * Declares the suspending stock order calls: loading entry data and trading regulations for a
 * code, confirming, submitting, correcting and cancelling orders, and reading order states singly
 * or as filtered lists. cancelOrder, correctOrderWithToken and submitOrder take a
 * doubleRequestToken string alongside their input, while correctOrder and cancelPartialOrder do
 * not. fetchTradeStock is a default method that only forwards to fetchStockOrderInfo, so
 * implementers supply the latter alone.
 */
package jp.ne.alravel.sasanqua.repository

import android.content.Context

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.CancelOrderInput
import jp.ne.alravel.sasanqua.models.CorrectStockOrderEntryResult
import jp.ne.alravel.sasanqua.models.CorrectStockOrderResult
import jp.ne.alravel.sasanqua.models.CorrectionOrderInput
import jp.ne.alravel.sasanqua.models.OrderInput
import jp.ne.alravel.sasanqua.models.SortKey
import jp.ne.alravel.sasanqua.models.StockOrderConfirmResult
import jp.ne.alravel.sasanqua.models.StockOrderReceptionResult
import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import jp.ne.alravel.sasanqua.models.TradeStock
import jp.ne.alravel.sasanqua.models.TradingRegulationResult

interface TradingOrderRepository {
    suspend fun cancelOrder(
        orderInput: CancelOrderInput,
        doubleRequestToken: String
    ): StockOrderStateResult

    /**
     * Takes the order fields one by one instead of a CancelOrderInput; receivedOrderNo is the only
     * nullable one.
     */
    suspend fun cancelPartialOrder(
        buySellType: BuySellType,
        cancelAmount: Long,
        code: String,
        orderNo: String,
        receivedOrderNo: String?
    ): StockOrderStateResult

    suspend fun correctOrder(orderInput: CorrectionOrderInput): CorrectStockOrderResult
    suspend fun correctOrderWithToken(
        orderInput: CorrectionOrderInput,
        doubleRequestToken: String
    ): CorrectStockOrderResult

    suspend fun fetchCorrectOrderEntry(
        orderAcceptBranchCode: String,
        originalOrderNo: String
    ): CorrectStockOrderEntryResult

    suspend fun fetchOrderConfirmation(
        buySellType: BuySellType,
        code: String,
        orderInput: OrderInput
    ): StockOrderConfirmResult

    /**
     * orderNo is nullable while branchCode and orderDate are required; fetchOrderStateByAcceptNo
     * returns the same result type from a single accept number.
     */
    suspend fun fetchOrderState(
        branchCode: String,
        orderDate: String,
        orderNo: String?
    ): StockOrderStateResult

    suspend fun fetchOrderStateByAcceptNo(orderAcceptNo: String): StockOrderStateResult
    /**
     * withRetry has no default and follows the defaulted exchangeType, so a caller that skips
     * exchangeType must pass withRetry by name.
     */
    suspend fun fetchStockOrderInfo(
        context: Context?,
        buySellType: BuySellType,
        code: String,
        exchangeType: ExchangeType? = null,
        withRetry: Boolean
    ): TradeStock

    suspend fun fetchTradingRegulation(
        code: String,
        withRetry: Boolean
    ): TradingRegulationResult

    /**
     * All three filters default to null, so find() with no arguments is a valid call.
     */
    suspend fun find(
        code: String? = null,
        limit: Long? = null,
        sortKeys: List<SortKey>? = null
    ): List<StockOrderStateResult>

    suspend fun submitOrder(
        buySellType: BuySellType,
        orderInput: OrderInput,
        doubleRequestToken: String
    ): StockOrderReceptionResult

    /** The name the order routers and entry screens use for fetchStockOrderInfo. */
    suspend fun fetchTradeStock(
        context: Context?,
        buySellType: BuySellType,
        code: String,
        exchangeType: ExchangeType? = null,
        withRetry: Boolean
    ): TradeStock = fetchStockOrderInfo(context, buySellType, code, exchangeType, withRetry)
}
