/*
 * Pairs a required integer id with an optional FavoriteStock list that defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class EditFavoriteStockGroupParam (
    val id: Int,
    val stocks: List<FavoriteStock>? = null
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
