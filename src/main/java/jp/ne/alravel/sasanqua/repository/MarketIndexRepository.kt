package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.FavoriteMarketIndex
import jp.ne.alravel.sasanqua.models.IndexHistoricalResult
import jp.ne.alravel.sasanqua.models.IndexResult
import jp.ne.alravel.sasanqua.models.MarketIndex

/**
 * Both lists are mutable properties that callers can replace.
 */
interface MarketIndexRepository {
    var marketIndices: List<MarketIndex>
    var favoriteMarketIndices: List<FavoriteMarketIndex>
    suspend fun getIndexHistory(id: String, chartIntervalType: IntervalType): IndexHistoricalResult
    /**
     * Unlike the fetches, this does not suspend, so it can be called outside a coroutine.
     */
    fun getDisplayedMarketIndices(): List<MarketIndex>
    suspend fun getIndexResults(): List<IndexResult>
    suspend fun getIndexResult(code: String): IndexResult
}
