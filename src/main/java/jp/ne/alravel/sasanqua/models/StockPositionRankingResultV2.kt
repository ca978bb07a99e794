/*
 * Serializable value holding an optional list of StockPositionRankingItemV2 entries; null means no
 * list supplied.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class StockPositionRankingResultV2 (
    val rankingResults: List<StockPositionRankingItemV2>? = null
): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
