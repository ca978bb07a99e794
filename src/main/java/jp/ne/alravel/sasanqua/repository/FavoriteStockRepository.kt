/*
 * Declares suspending operations on favorite domestic stocks: registering, listing, editing a
 * group and fetching a ranking.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.EditFavoriteStockGroupParam
import jp.ne.alravel.sasanqua.models.FavoriteStockRankingResult
import jp.ne.alravel.sasanqua.models.FavoriteStockResult
import jp.ne.alravel.sasanqua.models.RegisterFavoriteStockParam
import jp.ne.alravel.sasanqua.models.SortKey

interface FavoriteStockRepository {
  suspend fun registerFavoriteStock(param: RegisterFavoriteStockParam)

  /**
   * Sort keys are required and limit is optional. There is no exchange-region filter here, unlike
   * the foreign-stock ranking.
   */
  suspend fun fetchFavoriteStockRanking(sortKeys: List<SortKey>, limit: Int?): FavoriteStockRankingResult

  suspend fun fetchFavoriteStocks(): List<FavoriteStockResult>

  suspend fun editFavoriteStockGroup(param: EditFavoriteStockGroupParam)
}
