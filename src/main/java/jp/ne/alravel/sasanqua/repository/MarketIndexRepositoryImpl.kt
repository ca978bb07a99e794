/*
 * Keeps a list of market indices in memory and orders it by the sort order of the favorite entries
 * that the DAO returns. Quotes, single results and history are passed straight through to an index
 * API built on ndpClient. Both getters read the list that the last setMarketIndices call stored,
 * so they return nothing before that call. getMarketIndices sorts every stored index, while
 * getDisplayedMarketIndices keeps only indices whose favorite entry is visible.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.IndexAPI as IndexControllerAPI
import jp.ne.alravel.sasanqua.dao.db.FavoriteMarketIndexDao
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.FavoriteMarketIndex
import jp.ne.alravel.sasanqua.models.IndexHistoricalResult
import jp.ne.alravel.sasanqua.models.IndexResult
import jp.ne.alravel.sasanqua.models.MarketIndex
import org.kodein.di.Kodein
import org.kodein.di.newInstance

/**
 * Repository for market indices
 */
class MarketIndexRepositoryImpl(override val kodein: Kodein) : NdpClientHolder(kodein),
    MarketIndexRepository {

    private val api: IndexControllerAPI by newInstance { IndexControllerAPI(ndpClient) }
    private val favoriteMarketIndexDao by newInstance { FavoriteMarketIndexDao(this.kodein) }

    /**
     * Starts empty and is replaced as a whole by setMarketIndices.
     */
    private var marketIndexList: List<MarketIndex> = emptyList()

    override fun setFavoriteMarketIndices(favoriteMarketIndex: List<FavoriteMarketIndex>) {
        favoriteMarketIndexDao.batchInsertOrUpdate(favoriteMarketIndex)
    }

    override fun getMarketIndices(): List<MarketIndex> {
        // associate keeps the last pair for each code, so after this sort a code that appears
        // twice maps to its largest sortOrder.
        val codeToSortOrderMap = getFavoriteMarketIndices().sortedWith(Comparator { o1, o2 -> compareValues(o1.sortOrder, o2.sortOrder) })
            .associate {
                it.code to it.sortOrder
            }
        // An index with no favorite entry looks up null, and compareValues puts null first, so
        // such indices lead the list. sortedWith is stable, so ties keep their stored order. For
        // example, favorites A→2 and B→1 with the list [A, C, B] give [C, B, A].
        return marketIndexList.sortedWith(Comparator { o1, o2 -> compareValues(codeToSortOrderMap[o1.code], codeToSortOrderMap[o2.code]) })
    }

    override fun setMarketIndices(marketIndexList: List<MarketIndex>) {
        this.marketIndexList = marketIndexList
    }

    /**
     * 選択された市場指標を取得
     */
    override fun getDisplayedMarketIndices(): List<MarketIndex> {
        val codeToSortOrderMap = getFavoriteMarketIndices().filter { it.visible }
            .sortedWith(Comparator { o1, o2 -> compareValues(o1.sortOrder, o2.sortOrder) })
            .associate {
                it.code to it.sortOrder
            }
        // Indices whose code is not a visible favorite are dropped here, so the comparator below
        // never meets a null sort order.
        return marketIndexList.filter { codeToSortOrderMap.keys.contains(it.code) }
            .sortedWith(Comparator { o1, o2 -> compareValues(codeToSortOrderMap[o1.code], codeToSortOrderMap[o2.code]) })
    }

    override suspend fun getIndexHistory(
        id: String, chartIntervalType: IntervalType
    ): IndexHistoricalResult {
        return api.getHistorical(id, chartIntervalType)
    }

    override suspend fun getIndexResults(): List<IndexResult> {
        return api.listIndexes()
    }

    override fun getFavoriteMarketIndices(): List<FavoriteMarketIndex> {
        return favoriteMarketIndexDao.find()
    }

    override suspend fun getIndexResult(code: String): IndexResult {
        return api.getIndex(code)
    }
}
