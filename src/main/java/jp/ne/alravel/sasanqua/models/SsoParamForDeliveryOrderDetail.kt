/*
 * Holds one delivery order detail as a serializable value. Every property is nullable and defaults
 * to null, so callers set only what they have. Dates are strings, quantities are Long, and money
 * values are strings.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType

/**
 * 現渡し注文詳細用SSOパラメータ
 */
data class SsoParamForDeliveryOrderDetail(
    val depositType: DepositType? = null, // 預かり区分
    val expenses: String? = null, // 諸経費
    val limitedDate: String? = null, // 期日。YYYY-MM-dd形式。
    val limitedDateForDisplay: String? = null, // 表示用期日
    val marginValue: String? = null, // 評価損益
    val openDate: String? = null, // 新規日。YYYY-MM-dd形式。
    val orderAmount: Long? = null, // 注文数量
    val orderEnableAmount: Long? = null, // 注文可能数量
    val positionAmount: Long? = null, // 建株数量
    val positionId: String? = null, // ポジションID
    val positionPrice: String? = null, // 建単価
    val previousProfitLoss: String? = null, // 前日終値比
    val profitLoss: String? = null // 損益
) : Serializable {

    companion object {
        /**
         * Fixed Java serialization version; changing it breaks reading instances serialized
         * before.
         */
        private const val serialVersionUID: Long = 1L
    }
}
