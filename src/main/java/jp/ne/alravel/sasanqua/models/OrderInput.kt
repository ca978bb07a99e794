/*
 * Holds the values that make up one stock order entry: security code, buy/sell side, quantity,
 * price and execution conditions, delivery, market, validity period and date, deposit type,
 * trigger settings and PIN, plus the confirmation and reception results. Every property is a var,
 * so callers can fill or change it step by step after construction. The nullable properties
 * default to null and may be omitted when constructing. copyTo writes every property of this
 * instance onto another OrderInput, so an existing instance can be updated in place while code
 * holding its reference keeps it.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType
import jp.ne.alravel.sasanqua.enums.OrderExpDateType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType

/**
 * 注文入力モデル
 */
class OrderInput(
        /**
         * 銘柄コード
         */
        var stockCode: String,
        /**
         * 売買区分
         */
        var buySellType: BuySellType,
        /**
         * 委託数量
         */
        var orderQuantity: BigDecimal,
        /**
         * 価格条件
         */
        var orderPriceType: OrderPriceType,
        /**
         * 執行条件
         */
        var orderExecCondType: OrderExecCondType,
        /**
         * 注文単価
         */
        var orderPrice: BigDecimal? = null,
        /**
         * 受渡区分
         */
        var deliveryType: DeliveryType,
        /**
         * 担保区分表示
         */
        var displayCollateralType: Boolean? = null,
        /**
         * 市場
         */
        var marketType: ExchangeType,
        /**
         * ベスト執行市場
         */
        var bestExecutionMarketType: ExchangeType? = null,
        /**
         * 有効期間
         */
        var expDateType: OrderExpDateType,
        /**
         * 有効期限日
         */
        var expDate: Date,
        /**
         * 預り区分
         */
        var depositType: DepositType,
        /**
         * 注文条件
         */
        var orderConditionType: OrderConditionType,
        /**
         * トリガー価格
         */
        var triggerPrice: BigDecimal? = null,
        /**
         * トリガー条件
         */
        var triggerCondType: TriggerConditionType? = null,
        /**
         * 暗証番号
         */
        var pinNo: String? = null,
        /**
         * 注文確認結果
         */
        var stockOrderConfirmResult: StockOrderConfirmResult? = null,
        /**
         * 注文受付結果
         */
        var stockOrderReceptionResult: StockOrderReceptionResult? = null
) : Model, Copyable<OrderInput>, TradeOrder {

    companion object {
        /**
         * A const in the companion object compiles to a static final field of OrderInput itself,
         * which is where Java serialization looks for serialVersionUID; changing the value makes
         * previously serialized forms unreadable.
         */
        private const val serialVersionUID: Long = 1L
    }

    /**
     * Inside run, unqualified names resolve to the target model and this@OrderInput reads the
     * source. The assignments are independent, so their order does not matter, and copying an
     * instance onto itself leaves it unchanged.
     */
    override fun copyTo(model: OrderInput) {
        model.run {
            stockCode = this@OrderInput.stockCode
            buySellType = this@OrderInput.buySellType
            orderQuantity = this@OrderInput.orderQuantity
            orderPriceType = this@OrderInput.orderPriceType
            orderExecCondType = this@OrderInput.orderExecCondType
            // Null values are copied as well: a null orderPrice, trigger, PIN or result here
            // clears the target's value rather than keeping it.
            orderPrice = this@OrderInput.orderPrice
            deliveryType = this@OrderInput.deliveryType
            displayCollateralType = this@OrderInput.displayCollateralType
            marketType = this@OrderInput.marketType
            bestExecutionMarketType = this@OrderInput.bestExecutionMarketType
            expDateType = this@OrderInput.expDateType
            // Only the reference is assigned, so both instances share one mutable Date; changing
            // it through either instance affects the other.
            expDate = this@OrderInput.expDate
            depositType = this@OrderInput.depositType
            orderConditionType = this@OrderInput.orderConditionType
            triggerPrice = this@OrderInput.triggerPrice
            triggerCondType = this@OrderInput.triggerCondType
            pinNo = this@OrderInput.pinNo
            // The result objects are shared by reference too, not duplicated.
            stockOrderConfirmResult = this@OrderInput.stockOrderConfirmResult
            stockOrderReceptionResult = this@OrderInput.stockOrderReceptionResult
        }
    }
}
