/*
 * Serializable ranking entry holding a result list plus its region filters, sort key, limit and
 * counts; every field defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class FavoriteForeignStockRankingItem(
  val exchangeRegionFilters: List<String>? = null,
  val limit: Long? = null,
  val results: List<FavoriteForeignStockDetailResult>? = null,
  val sortKey: String? = null,
  val targetCount: Long? = null,
  val totalCount: Long? = null,
) : Serializable {
  companion object {
    private const val serialVersionUID: Long = 1L
  }
}
