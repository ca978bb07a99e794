/*
 * Serializable favorites list with an id, a maxSize cap and its stock quotes, each nullable.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class FavoriteStockResult (
        val id: Int? = null,
        val maxSize: Int? = null,
        val stocks: List<FavoriteStockDetailResult>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
