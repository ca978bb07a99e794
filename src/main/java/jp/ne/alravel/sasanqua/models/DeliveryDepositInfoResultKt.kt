/*
 * Mock factory producing a general deposit with order amount 200 and total 1000, both as strings,
 * ignoring the receiver.
 */
@file:JvmName("DeliveryDepositInfoResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType

fun DeliveryDepositInfoResult.makeMockInstance(): DeliveryDepositInfoResult {
    return DeliveryDepositInfoResult(
        depositType = DepositType.GENERAL,
        orderAmount = "200",
        totalAmount = "1000"
    )
}
