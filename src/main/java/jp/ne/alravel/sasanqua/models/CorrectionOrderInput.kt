/*
 * Holds the values for correcting an existing order as mutable properties, and copyTo writes all
 * of them onto another instance. Non-null properties must be given at construction, while the
 * prices, trigger settings, received order number, PIN and correction result start as null unless
 * supplied.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.CorrectionDisplayType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType

/**
 * Defaulted parameters sit between required ones, so a caller that omits orderPrice or
 * triggerPrice must pass the later required parameters, such as orderConditionType and orderNo, by
 * name.
 */
class CorrectionOrderInput(
    var abType: OrderType,
    var buySellType: BuySellType,
    var code: String,
    var correctionDisplayType: CorrectionDisplayType,
    var executionType: ExecutionType,
    var expDate: Date,
    var isTriggerCorrect: Boolean,
    var orderQuantity: BigDecimal,
    var orderPrice: BigDecimal? = null,
    var orderConditionType: OrderConditionType,
    var triggerPrice: BigDecimal? = null,
    var triggerCondType: TriggerConditionType? = null,
    var orderNo: String,
    var receivedOrderNo: String? = null,
    var tradePin: String? = null,
    var correctStockOrderResult: CorrectStockOrderResult? = null
) : Model, Copyable<CorrectionOrderInput>, TradeOrder {
    /**
     * Assigns all sixteen properties, so nulls here clear the target's values; only references are
     * assigned, so the same expDate Date object is then shared by both instances.
     */
    override fun copyTo(model: CorrectionOrderInput) {
        model.abType = abType
        model.buySellType = buySellType
        model.code = code
        model.correctionDisplayType = correctionDisplayType
        model.executionType = executionType
        model.expDate = expDate
        model.isTriggerCorrect = isTriggerCorrect
        model.orderQuantity = orderQuantity
        model.orderPrice = orderPrice
        model.orderConditionType = orderConditionType
        model.triggerPrice = triggerPrice
        model.triggerCondType = triggerCondType
        model.orderNo = orderNo
        model.receivedOrderNo = receivedOrderNo
        model.tradePin = tradePin
        model.correctStockOrderResult = correctStockOrderResult
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
