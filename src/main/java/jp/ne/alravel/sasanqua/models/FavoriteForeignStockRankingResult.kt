/*
 * Serializable wrapper for a list of ranking items; the list is null unless one is supplied.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class FavoriteForeignStockRankingResult(
  val rankingResults: List<FavoriteForeignStockRankingItem>? = null,
) : Serializable {
  companion object {
    private const val serialVersionUID: Long = 1L
  }
}
