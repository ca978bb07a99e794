/*
 * Serializable holder for the single nullable code of a foreign stock buy order.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 外国株式の買注文用SSOパラメータ
 */
data class SsoParamForForeignBuyOrder(
        val code: String? = null // 銘柄コード
): Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
