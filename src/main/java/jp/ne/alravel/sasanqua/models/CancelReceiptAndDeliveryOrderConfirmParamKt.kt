/*
 * Supplies a mock cancellation-confirmation parameter with every field filled, including the
 * optional contract type.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

fun CancelReceiptAndDeliveryOrderConfirmParam.makeMockInstance(): CancelReceiptAndDeliveryOrderConfirmParam {
    // The values are fixed and the receiver's own fields are never read, so any instance yields an
    // equal result.
    return CancelReceiptAndDeliveryOrderConfirmParam(
            code = "1234",
            deliveryType = DeliveryType.PROTECT,
            generalContractType = GeneralContractType.SIX_MONTHS,
            marketType = ExchangeType.TSE,
            orderAmount = "100",
            receivedOrderNo = "10"
    )
}
