/*
 * Holds a current value and a total profit or loss as of a base date; each is a nullable string
 * that defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class WrapCurrentAssetResult(
    val baseDate: String? = null,
    val currentValue: String? = null,
    val totalProfitLoss: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
