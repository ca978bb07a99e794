/*
 * Request carrying the ids of stock price alerts to delete; null by default.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class DeleteStockPriceAlertParam(
    val ids: List<String>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
