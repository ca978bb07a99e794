/*
 * Holds the inputs for a delivery order confirmation request as an immutable value that can be
 * serialized. An extension function builds a sample instance. The order amount is kept as text,
 * and the position number may be null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType

data class DeliveryOrderConfirmParam(
    /** 預り区分 */
    val depositType: DepositType,

    /** 市場区分 */
    val marketType: ExchangeType,

    /** 注文金額 */
    val orderAmount: String,

    /** 選択ポジ番 */
    val selectedPositionId: String? = null,
) : Serializable {

    companion object {
        /**
         * Java serialization compares this value when reading, so changing it makes objects
         * written under the old value unreadable.
         */
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and always returns a new instance with the same fixed values.
 */
fun DeliveryOrderConfirmParam.makeMockInstance(): DeliveryOrderConfirmParam =
    DeliveryOrderConfirmParam(
        depositType = DepositType.GENERAL,
        marketType = ExchangeType.TSE,
        orderAmount = "100",
        selectedPositionId = "01",
    )
