/*
 * Serializable SSO parameter holding an optional order number for a foreign-currency securities
 * order inquiry or cancellation.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * SSO検索条件パラメータ - ご注文照会・取消（外貨建証券）
 *
 * @property orderNo 注文番号
 */
data class SsoParamForCancelForeignStockOrder(
    val orderNo: String? = null,
) : Serializable {
    companion object {
        /**
         * Keeps serialized instances compatible across builds.
         */
        private const val serialVersionUID: Long = 1
    }
}
