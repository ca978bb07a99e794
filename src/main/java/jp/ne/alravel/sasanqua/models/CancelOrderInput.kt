/*
 * Holds a mutable order-cancellation request. copyTo writes these values onto another instance, so
 * an existing object can be refreshed in place rather than replaced.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal

import jp.ne.alravel.sasanqua.enums.BuySellType

/**
 * @property orderNo 注文番号
 * @property receivedOrderNo 受注番号
 * @property tradePin 取引パスワード
 */
class CancelOrderInput(
        var buySellType: BuySellType,
        var cancelAmount: BigDecimal,
        var code: String,
        var orderNo: String,
        var receivedOrderNo: String? = null,
        var tradePin: String? = null
) : Model, Copyable<CancelOrderInput>, TradeOrder {
    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Overwrites all six fields of the target with this object's values; null optional fields are
     * copied too, clearing whatever the target held.
     */
    override fun copyTo(model: CancelOrderInput) {
        model.buySellType = buySellType
        model.cancelAmount = cancelAmount
        model.code = code
        model.orderNo = orderNo
        model.receivedOrderNo = receivedOrderNo
        model.tradePin = tradePin
    }
}
