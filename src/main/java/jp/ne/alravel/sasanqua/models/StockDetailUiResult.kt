/*
 * Immutable serializable bundle of corporation, stock price and stock results. Each part may be
 * null and defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class StockDetailUiResult(
    val corporationResult: CorporationResult? = null,
    val stockPriceResult: StockPriceResult? = null,
    val stockResult: StockResult? = null
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
