/*
 * Carries a stock order cancellation request as a serializable value, adding doubleRequestToken
 * and tradePin to the fields of CancelStockOrderConfirmParam.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.BuySellType

/**
 * customer and receivedOrderNo are the only optional fields and default to null.
 */
data class CancelStockOrderParam(
    val buySellType: BuySellType,
    val cancelAmount: String,
    val code: String,
    val customer: String? = null,
    val doubleRequestToken: String,
    val orderNo: String,
    val receivedOrderNo: String? = null,
    val tradePin: String,
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
