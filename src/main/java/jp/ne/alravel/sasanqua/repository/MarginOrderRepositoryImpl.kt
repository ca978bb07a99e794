/*
 * Routes margin-trading, settlement, receipt and delivery order requests from the repository
 * interface to two MarginOrderApi clients. Fetch calls go through one client and every confirm,
 * post or cancel call goes through the other. Most methods convert an input model into a request
 * param with an extension function first. Methods that take a BuySellType use it to pick the
 * buy-side or sell-side endpoint, or the receipt or delivery endpoint, and throw
 * IllegalArgumentException for any other value. Post and cancel calls also put the caller's
 * doubleRequestToken into the param, while the confirm calls do not take one.
 */
package jp.ne.alravel.sasanqua.repository

import android.content.Context
import jp.ne.alravel.sasanqua.api.MarginOrderApi
import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.models.CancelReceiptAndDeliveryOrderConfirmParam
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
import jp.ne.alravel.sasanqua.models.extensions.toCancelReceiptAndDeliveryOrderParam
import jp.ne.alravel.sasanqua.models.extensions.toDeliveryOrderConfirmParam
import jp.ne.alravel.sasanqua.models.extensions.toDeliveryOrderParam
import jp.ne.alravel.sasanqua.models.extensions.toMarginOrderBuyParam
import jp.ne.alravel.sasanqua.models.extensions.toMarginOrderConfirmParam
import jp.ne.alravel.sasanqua.models.extensions.toReceiptOrderConfirmParam
import jp.ne.alravel.sasanqua.models.extensions.toReceiptOrderParam
import jp.ne.alravel.sasanqua.models.extensions.toSettlementOrderConfirmParam
import jp.ne.alravel.sasanqua.models.extensions.toSettlementOrderParam
import jp.ne.alravel.sasanqua.models.extensions.toTradeStock
import org.kodein.di.Kodein
import org.kodein.di.newInstance

/**
 * Holds no mutable state of its own; each override is a single request through one of the two api
 * fields, so calls from different coroutines do not share data here.
 */
class MarginOrderRepositoryImpl(override val kodein: Kodein) :
    BaseRepository(kodein), MarginOrderRepository {

    // Client used for fetching order information
    private val api by newInstance { MarginOrderApi(getNdpClient()) }
    // Client used for confirming, posting and cancelling orders
    private val apiForPostOrder by newInstance { MarginOrderApi(getNdpPostOrderClient()) }

    override suspend fun fetchDeliveryForOrder(code: String): DeliveryForOrderResult =
        api.getDeliveryForOrder(code)

    /**
     * Returns the buy-side settlement data for the stock and exchange;
     * fetchSettlementForOrderByType reaches this for BuySellType.BUY.
     */
    override suspend fun fetchBuySettlementForOrder(
        code: String,
        exchange: ExchangeType
    ): SettlementForOrderResult =
        api.getSettlementForBuyOrder(code, exchange)

    /**
     * Sell-side counterpart of fetchBuySettlementForOrder, reached for BuySellType.SELL.
     */
    override suspend fun fetchSellSettlementForOrder(
        code: String,
        exchange: ExchangeType
    ): SettlementForOrderResult =
        api.getSettlementForSellOrder(code, exchange)

    override suspend fun fetchMarginTradingInfo(code: String): MarginTradingInfoResult =
        api.getMarginTradingInfo(code)

    override suspend fun fetchReceiptForOrder(
        code: String,
        exchange: ExchangeType
    ): ReceiptForOrderResult =
        api.getReceiptForOrder(code, exchange)

    /**
     * The stock code sent to the API is taken from orderInput.stockCode, unlike
     * postReceiptOrderConfirm, which takes it as a separate argument.
     */
    override suspend fun postReceiptOrder(
        orderInput: ReceiptOrderInput,
        doubleRequestToken: String
    ): ReceiptOrderReceptionResult =
        apiForPostOrder.postReceiptOrder(orderInput.stockCode, orderInput.toReceiptOrderParam(doubleRequestToken))

    /**
     * Sends the delivery order for confirmation; its param is built without a doubleRequestToken,
     * unlike postDeliveryOrder.
     */
    override suspend fun postDeliveryOrderConfirm(
        code: String,
        orderInput: DeliveryOrderInput
    ): DeliveryOrderConfirmResult =
        apiForPostOrder.confirmDeliveryOrder(code, orderInput.toDeliveryOrderConfirmParam())

    /**
     * Sends the delivery order itself; the token goes into the param and the path code comes from
     * orderInput.stockCode.
     */
    override suspend fun postDeliveryOrder(
        orderInput: DeliveryOrderInput,
        doubleRequestToken: String
    ): DeliveryOrderReceptionResult =
        apiForPostOrder.postDeliveryOrder(
            orderInput.stockCode,
            orderInput.toDeliveryOrderParam(doubleRequestToken)
        )

    /**
     * Receipt counterpart of postDeliveryOrderConfirm; no token is attached.
     */
    override suspend fun postReceiptOrderConfirm(
        code: String,
        orderInput: ReceiptOrderInput
    ): ReceiptOrderConfirmResult =
        apiForPostOrder.confirmReceiptOrder(code, orderInput.toReceiptOrderConfirmParam())

    /**
     * The param is built before buySellType is checked, so an unsupported type still runs the
     * conversion and only then throws; the inner orderInput only names the same object.
     */
    override suspend fun cancelReceiptAndDeliveryOrder(
        orderInput: CancelReceiptAndDeliveryOrderInput,
        doubleRequestToken: String
    ): CancelReceiptAndDeliveryOrderReceptionResult =
        orderInput.let { orderInput ->
            val param = orderInput.toCancelReceiptAndDeliveryOrderParam(doubleRequestToken)
            when (orderInput.buySellType) {
                // The order number, not the stock code, identifies the order to cancel.
                BuySellType.ACTUAL_RECEIPT -> apiForPostOrder.cancelReceiptOrder(
                    orderInput.orderNo,
                    param
                )
                BuySellType.ACTUAL_DELIVERY -> apiForPostOrder.cancelDeliveryOrder(
                    orderInput.orderNo,
                    param
                )
                else -> throw IllegalArgumentException("Illegal buySellType.")
            }
        }

    /**
     * BUY and SELL post to different endpoints under the same stock code and token; any other
     * BuySellType, such as ACTUAL_RECEIPT, throws before a request is made.
     */
    override suspend fun postMarginOrder(
        buySellType: BuySellType,
        marginOrderInput: MarginOrderInput,
        doubleRequestToken: String
    ): MarginOrderReceptionResult =
        when (buySellType) {
            BuySellType.BUY -> apiForPostOrder.postMarginBuyOrder(
                marginOrderInput.stockCode,
                marginOrderInput.toMarginOrderBuyParam(doubleRequestToken)
            )
            BuySellType.SELL -> apiForPostOrder.postMarginSellOrder(
                marginOrderInput.stockCode,
                marginOrderInput.toMarginOrderBuyParam(doubleRequestToken)
            )
            else -> throw IllegalArgumentException("Illegal buySellType.")
        }

    /**
     * The raw buy or sell response is turned into a TradeStock with the same context, code and
     * exchangeType; context and exchangeType may be null and are passed on unchanged.
     */
    override suspend fun fetchMarginOrderInfo(
        context: Context?,
        buySellType: BuySellType,
        code: String,
        exchangeType: ExchangeType?
    ): TradeStock =
        when (buySellType) {
            // exchangeType is forwarded as given, so null reaches the API call as is.
            BuySellType.BUY -> api.fetchMarginBuyOrder(code, exchangeType)
            BuySellType.SELL -> api.fetchMarginSellOrder(code, exchangeType)
            else -> throw IllegalArgumentException("Illegal buySellType.")
        }.toTradeStock(context, code, exchangeType)

    /**
     * Delegates to the two fetch methods above, so these requests use the fetch client and not the
     * post client.
     */
    override suspend fun fetchSettlementForOrderByType(
        buySellType: BuySellType,
        code: String,
        exchangeType: ExchangeType
    ): SettlementForOrderResult =
        when (buySellType) {
            BuySellType.BUY -> fetchBuySettlementForOrder(code, exchangeType)
            BuySellType.SELL -> fetchSellSettlementForOrder(code, exchangeType)
            else -> throw IllegalArgumentException("Illegal buySellType.")
        }

    /**
     * Both branches build the same settlement param with the token; only the endpoint differs
     * between BUY and SELL.
     */
    override suspend fun postSettlementOrder(
        buySellType: BuySellType,
        settlementOrderInput: SettlementOrderInput,
        doubleRequestToken: String
    ): SettlementOrderReceptionResult =
        when (buySellType) {
            BuySellType.BUY -> apiForPostOrder.postSettlementBuyOrder(
                settlementOrderInput.stockCode,
                settlementOrderInput.toSettlementOrderParam(doubleRequestToken)
            )
            BuySellType.SELL -> apiForPostOrder.postSettlementSellOrder(
                settlementOrderInput.stockCode,
                settlementOrderInput.toSettlementOrderParam(doubleRequestToken)
            )
            else -> throw IllegalArgumentException("Illegal buySellType.")
        }

    /**
     * Confirm step for settlement orders; the param carries no token, and the stock code comes
     * from the code argument rather than settlementOrderInput.
     */
    override suspend fun postSettlementOrderConfirm(
        buySellType: BuySellType,
        code: String,
        settlementOrderInput: SettlementOrderInput
    ): SettlementOrderConfirmResult =
        when (buySellType) {
            BuySellType.BUY -> apiForPostOrder.confirmSettlementBuyOrder(code, settlementOrderInput.toSettlementOrderConfirmParam())
            BuySellType.SELL -> apiForPostOrder.confirmSettlementSellOrder(code, settlementOrderInput.toSettlementOrderConfirmParam())
            else -> throw IllegalArgumentException("Illegal buySellType.")
        }

    /**
     * Builds the confirm param directly from loose arguments; cancelAmount is sent as its decimal
     * text, e.g. 1500L becomes "1500", while orderNo is passed separately to the endpoint and
     * receivedOrderNo goes inside the param.
     */
    override suspend fun cancelReceiptAndDeliveryOrderConfirm(
        buySellType: BuySellType,
        cancelAmount: Long,
        code: String,
        deliveryType: DeliveryType,
        generalContractType: GeneralContractType,
        marketType: ExchangeType,
        orderNo: String,
        receivedOrderNo: String
    ): CancelReceiptAndDeliveryOrderConfirmResult =
        CancelReceiptAndDeliveryOrderConfirmParam(
            code, deliveryType, generalContractType, marketType, cancelAmount.toString(), receivedOrderNo
        ).let {
            // As in cancelReceiptAndDeliveryOrder, only ACTUAL_RECEIPT and ACTUAL_DELIVERY are
            // accepted; BUY or SELL throws after the param has been built.
            when (buySellType) {
                BuySellType.ACTUAL_RECEIPT -> apiForPostOrder.confirmCancelReceiptOrder(orderNo, it)
                BuySellType.ACTUAL_DELIVERY -> apiForPostOrder.confirmCancelDeliveryOrder(orderNo, it)
                else -> throw IllegalArgumentException("Illegal buySellType.")
            }
        }

    /**
     * Confirm step for margin orders; both sides use the same confirm param, with the path code
     * from the code argument and no token.
     */
    override suspend fun postMarginOrderConfirm(
        buySellType: BuySellType,
        code: String,
        marginOrderInput: MarginOrderInput
    ): MarginOrderConfirmResult =
        when (buySellType) {
            BuySellType.BUY -> apiForPostOrder.confirmMarginBuyOrder(
                code, marginOrderInput.toMarginOrderConfirmParam()
            )
            BuySellType.SELL -> apiForPostOrder.confirmMarginSellOrder(
                code, marginOrderInput.toMarginOrderConfirmParam()
            )
            else -> throw IllegalArgumentException("Illegal buySellType.")
        }
}
