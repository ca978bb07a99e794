/*
 * Declares suspending operations on favorite foreign stocks: editing a group, registering a stock,
 * listing favorites and fetching a ranking. The writes return nothing, and the reads return result
 * models.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.models.EditFavoriteForeignStockGroupParam
import jp.ne.alravel.sasanqua.models.FavoriteForeignStockRankingResult
import jp.ne.alravel.sasanqua.models.FavoriteForeignStockResult
import jp.ne.alravel.sasanqua.models.RegisterFavoriteForeignStockParam
import jp.ne.alravel.sasanqua.models.SortKey

interface FavoriteForeignStockRepository {
  suspend fun editFavoriteForeignStockGroup(param: EditFavoriteForeignStockGroupParam)

  suspend fun registerFavoriteForeignStock(param: RegisterFavoriteForeignStockParam)

  suspend fun fetchFavoriteForeignStocks(): List<FavoriteForeignStockResult>

  /**
   * Exchange regions and limit may be null, but sort keys must always be given, even if the list
   * is empty.
   */
  suspend fun fetchFavoriteForeignStockRanking(
    exchangeRegions: List<ExchangeRegion>?,
    sortKeys: List<SortKey>,
    limit: Int?
  ): FavoriteForeignStockRankingResult
}
