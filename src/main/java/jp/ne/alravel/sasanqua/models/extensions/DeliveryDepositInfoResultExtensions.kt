/*
 * Copies a delivery deposit API result into a DeliveryDepositInfo, passing depositType,
 * totalAmount and orderAmount positionally.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.DeliveryDepositInfo
import jp.ne.alravel.sasanqua.models.DeliveryDepositInfoResult

fun DeliveryDepositInfoResult.toDeliveryDepositInfo(): DeliveryDepositInfo {
    return DeliveryDepositInfo(
        this.depositType,
        this.totalAmount,
        this.orderAmount
    )
}
