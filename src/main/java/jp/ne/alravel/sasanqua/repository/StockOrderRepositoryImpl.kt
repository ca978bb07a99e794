/*
 * Adapts the trading-order repository calls to stock-order API requests and hands back the API
 * results. It uses two API instances: reads (order lists, stock info, regulations, order state) go
 * through `api` on `ndpClient`, and every placement, confirmation, correction and cancellation
 * goes through `apiForPostOrder`. Domain inputs are turned into request params by extension
 * functions. `doubleRequestToken` is attached only in the submitting calls; the confirm-style
 * calls take none. Buy and sell branches choose separate endpoints, and any other `BuySellType`
 * throws `IllegalArgumentException`.
 */
package jp.ne.alravel.sasanqua.repository

import android.content.Context
import jp.ne.alravel.sasanqua.api.StockOrderApi as StockOrderControllerAPI
import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.CancelOrderInput
import jp.ne.alravel.sasanqua.models.CancelStockOrderConfirmParam
import jp.ne.alravel.sasanqua.models.CorrectStockOrderEntryResult
import jp.ne.alravel.sasanqua.models.CorrectStockOrderResult
import jp.ne.alravel.sasanqua.models.CorrectionOrderInput
import jp.ne.alravel.sasanqua.models.OrderInput
import jp.ne.alravel.sasanqua.models.SortKey
import jp.ne.alravel.sasanqua.models.StockForOrderResult
import jp.ne.alravel.sasanqua.models.StockOrderConfirmResult
import jp.ne.alravel.sasanqua.models.StockOrderReceptionResult
import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import jp.ne.alravel.sasanqua.models.TradeStock
import jp.ne.alravel.sasanqua.models.TradingRegulationResult
import jp.ne.alravel.sasanqua.models.extensions.toCorrectStockOrderConfirmParam
import jp.ne.alravel.sasanqua.models.extensions.toCorrectStockOrderParam
import jp.ne.alravel.sasanqua.models.extensions.toStockOrderBuyConfirmParam
import jp.ne.alravel.sasanqua.models.extensions.toStockOrderBuyParam
import jp.ne.alravel.sasanqua.models.extensions.toStockOrderSellConfirmParam
import jp.ne.alravel.sasanqua.models.extensions.toStockOrderSellParam
import jp.ne.alravel.sasanqua.models.extensions.toTradeStock
import org.kodein.di.Kodein
import org.kodein.di.newInstance

internal class StockOrderRepositoryImpl(override val kodein: Kodein) : NdpClientHolder(kodein), TradingOrderRepository {

    /**
     * Read-only lookups use this instance, which is built on the ordinary `ndpClient` through
     * Kodein's `newInstance` delegate.
     */
    private val api: StockOrderControllerAPI by newInstance {
        StockOrderControllerAPI(ndpClient)
    }

    // Order-changing requests go through the dedicated post-order client
    private val apiForPostOrder: StockOrderControllerAPI by newInstance {
        StockOrderControllerAPI(ndpPostOrderClient)
    }

    /**
     * The stock code is passed as its own `code` argument, while the rest of `orderInput` plus
     * `doubleRequestToken` is converted into the buy or sell body param.
     */
    override suspend fun submitOrder(
        buySellType: BuySellType,
        orderInput: OrderInput,
        doubleRequestToken: String
    ): StockOrderReceptionResult {
        // Any value other than `BUY` or `SELL` falls to `else` and throws
        // `IllegalArgumentException` before any request is sent.
        return when (buySellType) {
            BuySellType.BUY -> apiForPostOrder.placeBuyOrder(
                code = orderInput.stockCode,
                param = orderInput.toStockOrderBuyParam(doubleRequestToken)
            )
            BuySellType.SELL -> apiForPostOrder.placeSellOrder(
                code = orderInput.stockCode,
                param = orderInput.toStockOrderSellParam(doubleRequestToken)
            )
            else -> throw IllegalArgumentException("Illegal buySellType.")
        }
    }

    /**
     * Builds the cancel param directly instead of through an extension. `cancelAmount` is sent as
     * its decimal string, so `300L` becomes "300". `receivedOrderNo` may stay null. This goes to
     * the confirm endpoint and carries no double-request token.
     */
    override suspend fun cancelPartialOrder(
        buySellType: BuySellType,
        cancelAmount: Long,
        code: String,
        orderNo: String,
        receivedOrderNo: String?
    ): StockOrderStateResult {
        return CancelStockOrderConfirmParam(
            buySellType = buySellType,
            cancelAmount = cancelAmount.toString(),
            code = code,
            orderNo = orderNo,
            receivedOrderNo = receivedOrderNo
        ).let {
            apiForPostOrder.confirmCancelStockOrder(it)
        }
    }

    /**
     * Unlike `cancelPartialOrder`, this calls the submitting `cancelStockOrder` endpoint, with the
     * token embedded by the input's conversion.
     */
    override suspend fun cancelOrder(
        orderInput: CancelOrderInput,
        doubleRequestToken: String
    ): StockOrderStateResult {
        return apiForPostOrder.cancelStockOrder(
            orderInput.toCorrectStockOrderConfirmParam(doubleRequestToken)
        )
    }

    /**
     * Confirm step of a correction: no token is attached, and the server's check result is
     * returned as a `CorrectStockOrderResult`.
     */
    override suspend fun correctOrder(
        orderInput: CorrectionOrderInput
    ): CorrectStockOrderResult {
        return apiForPostOrder.confirmCorrectStockOrder(
            orderInput.toCorrectStockOrderConfirmParam()
        )
    }

    /**
     * Submitting step of a correction: the same input is converted with `doubleRequestToken` and
     * sent to `correctStockOrder`.
     */
    override suspend fun correctOrderWithToken(
        orderInput: CorrectionOrderInput,
        doubleRequestToken: String
    ): CorrectStockOrderResult {
        return apiForPostOrder.correctStockOrder(
            orderInput.toCorrectStockOrderParam(doubleRequestToken)
        )
    }

    /**
     * Takes the stock code as a separate argument, whereas `submitOrder` reads it from
     * `orderInput.stockCode`.
     */
    override suspend fun fetchOrderConfirmation(
        buySellType: BuySellType,
        code: String,
        orderInput: OrderInput
    ): StockOrderConfirmResult {
        return when (buySellType) {
            BuySellType.BUY -> apiForPostOrder.confirmBuyOrder(
                code,
                orderInput.toStockOrderBuyConfirmParam()
            )
            BuySellType.SELL -> apiForPostOrder.confirmSellOrder(
                code,
                orderInput.toStockOrderSellConfirmParam()
            )
            else -> throw IllegalArgumentException("Illegal buySellType.")
        }
    }

    /**
     * Every filter is optional. A null `sortKeys` is forwarded as null rather than an empty list,
     * and each `SortKey` is sent as its `toStringValue()` string.
     */
    override suspend fun find(
        code: String?,
        limit: Long?,
        sortKeys: List<SortKey>?
    ): List<StockOrderStateResult> {
        return api.getStockOrders(
            code = code,
            limit = limit,
            sortKeys = sortKeys?.map { it.toStringValue() }
        )
    }

    /**
     * `withRetry` reaches only the buy lookup; the sell lookup is called without it. `context` may
     * be null and is only handed on to `toTradeStock` together with `code` and `exchangeType`.
     */
    override suspend fun fetchStockOrderInfo(
        context: Context?,
        buySellType: BuySellType,
        code: String,
        exchangeType: ExchangeType?,
        withRetry: Boolean
    ): TradeStock {
        val result: StockForOrderResult = when (buySellType) {
            BuySellType.BUY -> api.getStockForBuyOrder(code, exchangeType, withRetry)
            BuySellType.SELL -> api.getStockForSellOrder(code, exchangeType)
            else -> throw IllegalArgumentException("Illegal buySellType.")
        }

        return result.toTradeStock(
            context,
            code,
            exchangeType
        )
    }

    override suspend fun fetchTradingRegulation(
        code: String,
        withRetry: Boolean
    ): TradingRegulationResult {
        // Forwards `withRetry` unchanged to the regulation request.
        return api.getTradingRegulation(
            code = code,
            withRetry = withRetry
        )
    }

    /**
     * Maps parameter names onto the API's: `branchCode` becomes `orderAcceptBranchCode`,
     * `orderDate` becomes `orderDateTime`, and the nullable `orderNo` becomes `originalOrderNo`.
     */
    override suspend fun fetchOrderState(
        branchCode: String,
        orderDate: String,
        orderNo: String?
    ): StockOrderStateResult {
        return api.getStockOrderState(
            originalOrderNo = orderNo,
            orderAcceptBranchCode = branchCode,
            orderDateTime = orderDate
        )
    }

    override suspend fun fetchCorrectOrderEntry(
        orderAcceptBranchCode: String,
        originalOrderNo: String
    ): CorrectStockOrderEntryResult {
        return api.getCorrectStockOrderEntry(
            orderAcceptBranchCode = orderAcceptBranchCode,
            originalOrderNo = originalOrderNo
        )
    }

    /**
     * Looks up a single order by its acceptance number through `searchStockOrder` on the read
     * client.
     */
    override suspend fun fetchOrderStateByAcceptNo(orderAcceptNo: String): StockOrderStateResult {
        return api.searchStockOrder(orderAcceptNo)
    }
}
