/*
 * Combines a receipt-and-delivery cancel input with a double-request token to build the matching
 * param object.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.CancelReceiptAndDeliveryOrderInput
import jp.ne.alravel.sasanqua.models.CancelReceiptAndDeliveryOrderParam

fun CancelReceiptAndDeliveryOrderInput.toCancelReceiptAndDeliveryOrderParam(doubleRequestToken: String): CancelReceiptAndDeliveryOrderParam {
    return CancelReceiptAndDeliveryOrderParam(
        code = code,
        deliveryType = deliveryType,
        doubleRequestToken = doubleRequestToken,
        generalContractType = generalContractType,
        marketType = exchangeType,
        orderAmount = cancelAmount.toPlainString(),
        receivedOrderNo = receivedOrderNo ?: "",
        tradePin = tradePin ?: ""
    )
}
