/*
 * Holds the per-alert delete results of one batch delete as a nullable list.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class StockPriceAlertBatchDeleteResult(
    val results: List<StockPriceAlertDeleteResult>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
