/*
 * Immutable, serializable set of values for placing a receipt order. Unlike ReceiptOrderInput, it
 * holds the amount as a String and adds a double-request token and a trade PIN.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * Only generalContractType and selectedPositionId may be omitted; both default to null.
 */
data class ReceiptOrderParam (
        val deliveryType: DeliveryType,
        val depositType: DepositType,
        val doubleRequestToken: String,
        val generalContractType: GeneralContractType? = null,
        val marketType: ExchangeType,
        val orderAmount: String,
        val selectedPositionId: String? = null,
        val tradePin: String

): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
