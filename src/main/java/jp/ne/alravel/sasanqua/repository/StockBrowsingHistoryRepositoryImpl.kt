/*
 * Stores the stocks a user has viewed in a local table through StockBrowsingHistoryDao and reads
 * them back newest first. update stamps each entry with the current time and inserts or updates
 * it. It then deletes the oldest row whenever the table holds more than ten.
 * fetchStockBrowsingHistory returns at most ten rows.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.dao.db.StockBrowsingHistoryColumns
import jp.ne.alravel.sasanqua.dao.db.StockBrowsingHistoryDao
import jp.ne.alravel.sasanqua.models.StockBrowsingHistory
import org.kodein.di.Kodein
import org.kodein.di.newInstance
import java.util.Date

class StockBrowsingHistoryRepositoryImpl(override val kodein: Kodein) : NdpClientHolder(kodein),
        StockBrowsingHistoryRepository {
    private val dao: StockBrowsingHistoryDao by newInstance { StockBrowsingHistoryDao(this.kodein) }

    override fun fetchStockBrowsingHistory(limit: Int?): List<StockBrowsingHistory> {
        // Only limits 1 to 9 are used as given. Null, zero, negatives and 10 or more fall back to
        // 10. For example, limit 3 returns 3 rows and limit 25 returns 10.
        return if (limit != null && limit > 0 && limit < 10) {
            dao.findAllSorted(listOf(StockBrowsingHistoryColumns.browsingDateColumn.desc()), limit)
        } else {
            dao.findAllSorted(listOf(StockBrowsingHistoryColumns.browsingDateColumn.desc()),
                    10)
        }
    }

    override fun update(shortName: String?, stockCode: String, exchangeCode: String,
                                            primaryExchangeCode: String?, date: Date?) {
        // A blank stock or exchange code makes the call do nothing, so nothing is stored or
        // trimmed.
        if (stockCode.isBlank() || exchangeCode.isBlank()) return
        val history = StockBrowsingHistory(shortName, stockCode, exchangeCode, primaryExchangeCode, date)
        // browsingDate is overwritten with the current time, so sorting and trimming follow when
        // update ran.
        history.browsingDate = Date()
        dao.insertOrUpdate(history)
        // Keep at most 10 entries by dropping the oldest one
        if (dao.countAll() > 10) {
            // Sorted ascending by browsingDate, the first row is the oldest, and only that one row
            // is removed per call.
            val oldestHistory = dao.findFirst {
                it.addOrderAsc(StockBrowsingHistoryColumns.browsingDateColumn.asc())
            }
            if (oldestHistory != null) {
                dao.deleteBean(oldestHistory)
            }
        }
    }
}
