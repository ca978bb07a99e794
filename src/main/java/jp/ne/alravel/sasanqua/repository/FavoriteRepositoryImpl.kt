/*
 * Reads and edits the user's favorite stocks through the trade app API built over ndpClient. Reads
 * return the API models unchanged. Writes send their parameter objects and return nothing, so any
 * failure reaches the caller as an exception.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.TradeAppApi as UserControllerAPI
import jp.ne.alravel.sasanqua.models.EditFavoriteStockGroupParam
import jp.ne.alravel.sasanqua.models.FavoriteStockRankingResult
import jp.ne.alravel.sasanqua.models.FavoriteStockResult
import jp.ne.alravel.sasanqua.models.RegisterFavoriteStockParam
import jp.ne.alravel.sasanqua.models.SortKey
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class FavoriteRepositoryImpl(
    override val kodein: Kodein
) : NdpClientHolder(kodein), FavoriteStockRepository {

    private val api by newInstance { UserControllerAPI(ndpClient) }

    override suspend fun fetchFavoriteStockRanking(sortKeys: List<SortKey>, limit: Int?): FavoriteStockRankingResult {
        // The Int limit is widened to Long, and null stays null. Each sort key becomes its string
        // form through toStringValue, in the same order, so the earlier keys sort first.
        return api.getFavoriteStockRanking(
            limit = limit?.toLong(),
            sortKeys = sortKeys.map { it.toStringValue() }
        )
    }

    /**
     * The call's return value is discarded, and this method returns Unit.
     */
    override suspend fun registerFavoriteStock(param: RegisterFavoriteStockParam) {
        api.registerFavoriteStock(param)
    }

    override suspend fun fetchFavoriteStocks(): List<FavoriteStockResult> {
        return api.getFavoriteStocks()
    }

    override suspend fun editFavoriteStockGroup(param: EditFavoriteStockGroupParam) {
        api.editFavoriteStockGroup(param)
    }
}
