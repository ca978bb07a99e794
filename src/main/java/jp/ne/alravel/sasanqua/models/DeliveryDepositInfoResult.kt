/*
 * Immutable deposit entry from a delivery response; amounts stay strings, and orderAmount comes
 * before totalAmount, unlike DeliveryDepositInfo, so positional calls differ.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType

data class DeliveryDepositInfoResult(
    val depositType: DepositType? = null,
    val orderAmount: String? = null,
    val totalAmount: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
