/*
 * Records the foreign stocks a user has viewed in a local table through a DAO, capped at MAX_SIZE
 * rows. Each update stamps the entry with the current time, upserts it and then evicts the oldest
 * row. Reads return entries newest first, with an optional smaller cap.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.dao.db.ForeignStockBrowsingHistoryDao
import jp.ne.alravel.sasanqua.dao.db.StockBrowsingHistoryColumns
import jp.ne.alravel.sasanqua.models.ForeignStockBrowsingHistory
import org.kodein.di.Kodein
import org.kodein.di.newInstance
import java.util.Date

class ForeignStockBrowsingHistoryRepositoryImpl(
    override val kodein: Kodein,
) : NdpClientHolder(kodein), ForeignStockBrowsingHistoryRepository {
    private val dao by newInstance { ForeignStockBrowsingHistoryDao(this.kodein) }

    override fun fetchForeignStockBrowsingHistory(limit: Int?): List<ForeignStockBrowsingHistory> {
        // Only limits from 1 to 9 are honoured. Null, 0, negative values and anything of 10 or
        // more fall back to MAX_SIZE, so 5 returns at most 5 rows, while 15 or -1 returns at most
        // 10.
        return (limit?.takeIf { it in 1..9 } ?: MAX_SIZE).let { limit ->
            dao.findAllSorted(listOf(StockBrowsingHistoryColumns.browsingDateColumn.desc()), limit)
        }
    }

    override fun updateForeignStockBrowsingHistory(
        shortName: String,
        stockCode: String,
        tickerCode: String,
        exchangeRegion: String
    ) {
        // A blank stockCode records nothing.
        if (stockCode.isBlank()) return
        ForeignStockBrowsingHistory(shortName, stockCode, tickerCode, exchangeRegion)
            .also { it.browsingDate = Date() }
            .let { dao.insertOrUpdate(it) }

        // Drop the oldest entry once the history grows beyond its limit
        if (dao.countAll() > MAX_SIZE) {
            dao.findFirst { it.addOrderAsc(StockBrowsingHistoryColumns.browsingDateColumn.asc()) }
                ?.let { dao.deleteBean(it) }
        }
    }

    companion object {
        private const val MAX_SIZE = 10
    }
}
