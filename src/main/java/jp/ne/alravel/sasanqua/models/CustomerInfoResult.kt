/*
 * Serializable result with two nullable auto-transfer flags for settlement income and substitute;
 * null means the flag is absent.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class CustomerInfoResult(
    val isOpenedAutoTransferSettlementIncome: Boolean? = null,
    val isOpenedAutoTransferSubstitute: Boolean? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
