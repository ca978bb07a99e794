/*
 * Mutable deposit info model whose fields can be overwritten in place through copyTo.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType

class DeliveryDepositInfo(
    var depositType: DepositType? = null,
    var totalAmount: String? = null,
    var orderAmount: String? = null
) : Model, Copyable<DeliveryDepositInfo> {
    /**
     * Overwrites all three fields of the target with this object's values, nulls included, so the
     * target's earlier values are lost.
     */
    override fun copyTo(model: DeliveryDepositInfo) {
        model.depositType = depositType
        model.totalAmount = totalAmount
        model.orderAmount = orderAmount
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
