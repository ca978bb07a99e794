/*
 * Carries the current value and total profit or loss as optional, serializable strings.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class MarginCurrentAssetResult(
    val currentValue: String? = null,
    val totalProfitLoss: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
