/*
 * Carries the response for new margin position capacity; every field is nullable and defaults to
 * null when absent.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 信用新規建て可能額のレスポンス
 */
data class MarginPowerResult(
    val advanceDepositRatio: String? = null,//預り金割込み率
    val marginPurchasableAmount: Long? = null,//信用新規建て可能額
    val marginPurchasableCashAmount: Long? = null,//現金あり建て可能額
    val settlementDate: String? = null//決済日（yyyy-MM-dd）
) : Serializable {
    companion object {
        /**
         * Fixed ID keeps serialized copies readable across compatible changes.
         */
        private const val serialVersionUID = 1L
    }
}
