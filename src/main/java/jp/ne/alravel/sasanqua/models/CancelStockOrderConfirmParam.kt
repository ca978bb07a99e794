/*
 * Carries the values for confirming a stock order cancellation as one Java-serializable value
 * object.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.BuySellType

data class CancelStockOrderConfirmParam(
    val buySellType: BuySellType,
    val cancelAmount: String,
    val code: String,
    val customer: String? = null,
    val orderNo: String,
    val receivedOrderNo: String? = null
): Serializable {
    companion object {
        /**
         * Pinned so deserialization checks against this value rather than a computed class hash.
         */
        private const val serialVersionUID = 1L
    }
}
