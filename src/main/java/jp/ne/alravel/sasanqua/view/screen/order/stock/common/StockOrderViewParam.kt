/*
 * Carries the state of a stock order screen as one Serializable object: the quote, the stock, the
 * order input, account and margin choices, and some flags. Most fields default to null. A few
 * fields are var, so later steps can replace buying power, NISA power, deposit type, order input
 * or view type after the object is built. create builds the common subset of fields from an
 * existing order.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.common

import java.io.Serializable
import java.math.BigDecimal

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.MarginSettlementBatchType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.MarginPosition
import jp.ne.alravel.sasanqua.models.NisaPowerResult
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.StockPositionResult
import jp.ne.alravel.sasanqua.models.StockPrice
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.TradeStock
import jp.ne.alravel.sasanqua.models.TradingRegulation

/**
 * Because the class is Serializable, serializing an instance succeeds only if every non-null field
 * value can be serialized too.
 */
class StockOrderViewParam(
    val stockPrice: StockPrice? = null,
    val execConditionType: OrderExecCondType? = null,
    val buySellType: BuySellType? = null,
    val tradeStock: TradeStock? = null,
    var buyingPower: BuyingPowerResult? = null,
    var nisaPower: NisaPowerResult? = null,
    var depositAccType : DepositType? = null,    // 選択中の預かり区分
    var orderInput: TradeOrder? = null,
    var orderViewType: OrderViewType? = null,
    val exchange: ExchangeType? = null,
    val stockOrderDetail: StockOrderDetail? = null,
    val tradingRegulations: List<TradingRegulation>? = null,
    // 返済建玉一覧
    val stockPosition: StockPositionResult? = null,
    // 注文ダブルリクエスト防止用トークン
    val doubleRequestToken: String? = null,
    val isReserved: Boolean = true,
    val warningMessage: String? = null,
    val orderPrice: BigDecimal? = null,
    val selectedPositionIds: List<String>? = null,
    val settlementBatchType: MarginSettlementBatchType? = null,
    val orderEnableAmount: Long? = null,
    val selectedMarginPosition: MarginPosition? = null,
    val isNavigate: Boolean = false
) : Serializable {

    companion object {
        /**
         * Unlike in the constructor, isReserved has no default here, so each caller must pass it.
         * stockOrderDetail and tradingRegulations default to null.
         */
        fun create(
            orderViewType: OrderViewType?,
            order: TradeOrder,
            stockPrice: StockPrice?,
            stockOrderDetail: StockOrderDetail? = null,
            tradingRegulations: List<TradingRegulation>? = null,
            tradeStock: TradeStock?,
            isReserved: Boolean
        ): StockOrderViewParam {
            // All other fields keep their constructor defaults. For example, buySellType,
            // doubleRequestToken and stockPosition stay null, and isNavigate stays false.
            return StockOrderViewParam(
                stockPrice = stockPrice,
                tradeStock = tradeStock,
                orderInput = order,
                orderViewType = orderViewType,
                stockOrderDetail = stockOrderDetail,
                tradingRegulations = tradingRegulations,
                isReserved = isReserved
            )
        }
    }
}
