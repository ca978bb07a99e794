/*
 * Serializable favorites result carrying an id, a maxSize value and stock details; each field
 * defaults to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class FavoriteForeignStockResult(
  val id: Int? = null,
  val maxSize: Int? = null,
  val stocks: List<FavoriteForeignStockDetailResult>? = null,
) : Serializable {
  companion object {
    private const val serialVersionUID: Long = 1L
  }
}
