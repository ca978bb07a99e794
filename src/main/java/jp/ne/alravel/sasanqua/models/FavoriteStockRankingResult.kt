/*
 * Serializable wrapper holding a nullable list of ranking pages, null unless given.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class FavoriteStockRankingResult (
        val rankingResults: List<FavoriteStockRankingItem>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
