/*
 * Serializable order-confirmation parameters: delivery, deposit and market type and the amount
 * must be given, while contract type and selected position id may be left null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

data class ReceiptOrderConfirmParam(
    val deliveryType: DeliveryType,
    val depositType: DepositType,
    val generalContractType: GeneralContractType? = null,
    val marketType: ExchangeType,
    val orderAmount: String,
    val selectedPositionId: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and returns a fixed sample with every optional field filled; orderAmount is
 * passed as the String "100", not as a number.
 */
fun ReceiptOrderConfirmParam.makeMockInstance(): ReceiptOrderConfirmParam {
    return ReceiptOrderConfirmParam(
        deliveryType = DeliveryType.PROTECT,
        depositType = DepositType.GENERAL,
        generalContractType = GeneralContractType.SIX_MONTHS,
        marketType = ExchangeType.TSE,
        orderAmount = "100",
        selectedPositionId = "01"
    )
}
