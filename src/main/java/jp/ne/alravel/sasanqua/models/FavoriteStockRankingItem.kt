/*
 * Serializable page of ranked quotes with its limit, sort key and total count; each field may be
 * null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class FavoriteStockRankingItem (
        val limit: Long? = null,
        val results: List<FavoriteStockDetailResult>? = null,
        val sortKey: String? = null,
        val totalCount: Int? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
