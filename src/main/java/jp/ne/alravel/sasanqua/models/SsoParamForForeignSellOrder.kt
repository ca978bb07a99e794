/*
 * Serializable, all-nullable parameters for a foreign stock sell order. Quantities, including the
 * sellable fractional share count, are kept as strings rather than numbers.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType

/**
 * 外国株式の売注文用SSOパラメータ
 */
data class SsoParamForForeignSellOrder(
        val code: String? = null, // 銘柄コード
        val depositType: DepositType? = null, // 預かり区分
        val orderAmount: String? = null, // 注文数量
        val positionAmount: String? = null, // 建株数量
        val sellablePositionAmount: String? = null, // 注文可能数量
        val sellablePositionAmountFractional: String? = null // 注文可能端株数
): Serializable {

    companion object {
        /**
         * Fixed serialization version; keep it unless the serialized form changes.
         */
        private const val serialVersionUID: Long = 1L
    }
}
