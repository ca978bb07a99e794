/*
 * Adapts the favorite foreign stock repository interface onto the trade API client, with one
 * client call per suspending method. The only local work is turning arguments into the types the
 * client accepts.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.TradeAppApi as UserControllerAPI
import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.models.EditFavoriteForeignStockGroupParam
import jp.ne.alravel.sasanqua.models.FavoriteForeignStockRankingResult
import jp.ne.alravel.sasanqua.models.FavoriteForeignStockResult
import jp.ne.alravel.sasanqua.models.RegisterFavoriteForeignStockParam
import jp.ne.alravel.sasanqua.models.SortKey
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class ForeignFavoriteRepositoryImpl(
    override val kodein: Kodein,
) : NdpClientHolder(kodein), FavoriteForeignStockRepository {
    /**
     * Client is built around the ndpClient inherited from NdpClientHolder.
     */
    private val api by newInstance { UserControllerAPI(ndpClient) }

    override suspend fun fetchFavoriteForeignStockRanking(
        exchangeRegions: List<ExchangeRegion>?,
        sortKeys: List<SortKey>,
        limit: Int?
    ): FavoriteForeignStockRankingResult {
        // Enums are sent as their rawValue or string form, and limit is widened to Long. A null
        // exchangeRegions or limit stays null rather than becoming an empty list or zero. sortKeys
        // is always mapped, so an empty list is sent as an empty list.
        return api.getFavoriteForeignStockRanking(
            exchangeRegions?.map { it.rawValue },
            limit?.toLong(),
            sortKeys.map { it.toStringValue() }
        )
    }

    override suspend fun editFavoriteForeignStockGroup(param: EditFavoriteForeignStockGroupParam) {
        api.editFavoriteForeignStockGroup(param)
    }

    override suspend fun registerFavoriteForeignStock(param: RegisterFavoriteForeignStockParam) {
        api.registerFavoriteForeignStock(param)
    }

    override suspend fun fetchFavoriteForeignStocks(): List<FavoriteForeignStockResult> =
        api.getFavoriteForeignStocks()

}
