package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.FavoriteMarketIndex
import jp.ne.alravel.sasanqua.models.IndexHistoricalResult
import jp.ne.alravel.sasanqua.models.IndexResult
import jp.ne.alravel.sasanqua.models.MarketIndex

/**
 * Both lists can be read and replaced: the indices in memory, the favorites in the database.
 */
interface MarketIndexRepository {
    fun getMarketIndices(): List<MarketIndex>
    fun setMarketIndices(marketIndexList: List<MarketIndex>)
    fun getFavoriteMarketIndices(): List<FavoriteMarketIndex>
    fun setFavoriteMarketIndices(favoriteMarketIndex: List<FavoriteMarketIndex>)
    suspend fun getIndexHistory(id: String, chartIntervalType: IntervalType): IndexHistoricalResult
    /**
     * Unlike the fetches, this does not suspend, so it can be called outside a coroutine.
     */
    fun getDisplayedMarketIndices(): List<MarketIndex>
    suspend fun getIndexResults(): List<IndexResult>
    suspend fun getIndexResult(code: String): IndexResult

    /*
     * The names the initializers and screens call these by.
     */
    suspend fun fetchMarketIndices(): List<IndexResult> = getIndexResults()

    suspend fun getIndex(code: String): IndexResult = getIndexResult(code)

    suspend fun getIndexHistorical(id: String, chartIntervalType: IntervalType): IndexHistoricalResult =
        getIndexHistory(id, chartIntervalType)

    /** The indices the home screen shows. */
    fun loadMarketIndexes(): List<MarketIndex> = getDisplayedMarketIndices()

    fun findByCode(code: String?): MarketIndex? = getMarketIndices().firstOrNull { it.code == code }
}
