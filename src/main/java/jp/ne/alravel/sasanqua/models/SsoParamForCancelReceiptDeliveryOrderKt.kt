/*
 * Builds a sample cancel-order instance for use as test or placeholder data. The JvmName
 * annotation names the generated Java class, so Java callers invoke it as a static method of that
 * class and pass the receiver as its argument.
 */
@file:JvmName("SsoParamForCancelReceiptDeliveryOrderKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * このデータクラス[SsoParamForCancelReceiptDeliveryOrder]のモックインスタンスを生成する。
 *
 */
fun SsoParamForCancelReceiptDeliveryOrder.makeMockInstance(): SsoParamForCancelReceiptDeliveryOrder {

    // Returns a new instance built only from fixed literals, so the receiver's own field values do
    // not affect the result.
    return SsoParamForCancelReceiptDeliveryOrder(
            buySellType = BuySellType.ACTUAL_DELIVERY,
            code = "1301",
            deliveryType = DeliveryType.PROTECT,
            exchangeType = ExchangeType.TSE,
            generalContractType = GeneralContractType.NEVER_EXPIRES,
            orderAmount = 100.toLong(),
            orderNo = "12345",
            receivedOrderNo = "123456"
    )

}
