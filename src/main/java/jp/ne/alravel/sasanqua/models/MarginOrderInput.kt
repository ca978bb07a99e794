/*
 * Holds the fields of one margin order as mutable properties, along with three nullable slots for
 * the pre-check buying-power result, the confirmation result and the reception result. Those slots
 * default to null, so they stay empty until assigned. Quantity and prices are BigDecimal and the
 * expiry is a Date. copyTo transfers the whole state into another instance.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType
import jp.ne.alravel.sasanqua.enums.OrderExpDateType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType

/**
 * 信用注文入力
 */
class MarginOrderInput(

    /** stockCode */
    var stockCode: String,

    /** 取引種別 */
    var buySellType: BuySellType,

    /** 数量 */
    var orderQuantity: BigDecimal,

    /** 注文種別 */
    var orderPriceType: OrderPriceType,

    /** 執行条件区分 */
    var orderExecCondType: OrderExecCondType,

    /** 注文金額（指値） */
    var orderPrice: BigDecimal? = null,

    /** 一般信用区分 */
    var generalContractType: GeneralContractType? = null,

    /** 市場 */
    var marketType: ExchangeType,

    /** 最良執行市場 */
    var bestExecutionMarketType: ExchangeType? = null,

    /** 期日指定区分 */
    var expDateType: OrderExpDateType,

    /** 有効期限 */
    var expDate: Date,

    /** 口座区分 */
    var depositType: DepositType,

    /** 執行条件 */
    var orderConditionType: OrderConditionType,

    /** 逆指値条件（トリガー値段） */
    var triggerPrice: BigDecimal? = null,

    /** 逆指値条件（以上・以下） */
    var triggerCondType: TriggerConditionType? = null,

    /** 発注暗証番号 */
    var pinNo: String? = null,

    /** 買付余力情報(事前チェック) */
    var buyingPowerResult: BuyingPowerResult? = null,

    /** 注文入力チェックレスポンス */
    var marginOrderConfirmResult: MarginOrderConfirmResult? = null,

    /** 注文受付レスポンス */
    var marginOrderReceptionResult: MarginOrderReceptionResult? = null
) : Model, Copyable<MarginOrderInput>, TradeOrder {
    /**
     * Overwrites all 19 properties of the target, including the three result slots, so a null
     * result on this instance clears it on the target. Assignment copies references, so the target
     * shares the same Date and result objects and does not get clones of them.
     */
    override fun copyTo(model: MarginOrderInput) {
        model.stockCode = stockCode
        model.buySellType = buySellType
        model.orderQuantity = orderQuantity
        model.orderPriceType = orderPriceType
        model.orderExecCondType = orderExecCondType
        model.orderPrice = orderPrice
        model.generalContractType = generalContractType
        model.marketType = marketType
        model.bestExecutionMarketType = bestExecutionMarketType
        model.expDateType = expDateType
        model.expDate = expDate
        model.depositType = depositType
        model.orderConditionType = orderConditionType
        model.triggerPrice = triggerPrice
        model.triggerCondType = triggerCondType
        model.pinNo = pinNo
        model.buyingPowerResult = buyingPowerResult
        model.marginOrderConfirmResult = marginOrderConfirmResult
        model.marginOrderReceptionResult = marginOrderReceptionResult
    }

    /**
     * A const in a companion object becomes a static field on the enclosing class, which is where
     * Java serialization looks for the stream version ID.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
