/*
 * Mutable input for a cancel order. Every property is a var, and copyTo pushes the whole state
 * onto another instance of the same class.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * Only receivedOrderNo and tradePin are optional. The other seven arguments are required and
 * cannot be null.
 */
class CancelReceiptAndDeliveryOrderInput(
    /** 銘柄コード */
    var code: String,
    /** 売買区分コード */
    var buySellType: BuySellType,
    /** 弁済期類型コード */
    var generalContractType: GeneralContractType,
    /** 取消注文数量 */
    var cancelAmount: BigDecimal,
    /** 市場区分コード */
    var exchangeType: ExchangeType,
    /** 預託区分コード */
    var deliveryType: DeliveryType,
    /** 建玉注文番号 */
    var orderNo: String,
    /** 専用注文番号 */
    var receivedOrderNo: String? = null,
    /** 取引暗証番号 */
    var tradePin: String? = null,
) : Model, Copyable<CancelReceiptAndDeliveryOrderInput>, TradeOrder {

    /**
     * Overwrites all nine properties of model, and sets its nullable ones to null when they are
     * null here. Values are assigned by reference, not cloned, so both objects share the same
     * BigDecimal.
     */
    override fun copyTo(model: CancelReceiptAndDeliveryOrderInput) {
        model.code = code
        model.buySellType = buySellType
        model.generalContractType = generalContractType
        model.cancelAmount = cancelAmount
        model.exchangeType = exchangeType
        model.deliveryType = deliveryType
        model.orderNo = orderNo
        model.receivedOrderNo = receivedOrderNo
        model.tradePin = tradePin
    }

    companion object {
        private const val serialVersionUID = 1L
    }

}
