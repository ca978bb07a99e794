/*
 * Keeps a local history of foreign stock search keywords in the database through a DAO, capped at
 * MAX_SIZE rows. Saving stamps the entry with the current time, upserts it, and then removes the
 * oldest row if the table has grown past the cap.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.dao.db.ForeignKeywordSearchHistoryDao
import jp.ne.alravel.sasanqua.dao.db.ForeignKeywordSearchHistoryTable
import jp.ne.alravel.sasanqua.models.ForeignKeywordSearchHistory
import org.kodein.di.Kodein
import org.kodein.di.newInstance
import java.util.Date

class ForeignKeywordSearchHistoryRepositoryImpl(
    override val kodein: Kodein,
) : NdpClientHolder(kodein), ForeignKeywordSearchHistoryRepository {
    private val dao by newInstance { ForeignKeywordSearchHistoryDao(this.kodein) }

    override fun saveSearchHistory(keywordSearchHistory: ForeignKeywordSearchHistory) {
        if (keywordSearchHistory.keyword.isBlank()) return
        // The caller's object is changed here: its searchDate is overwritten with the current time
        // before insertOrUpdate.
        keywordSearchHistory.also { it.searchDate = Date() }
            .let { dao.insertOrUpdate(it) }

        // Drop the oldest entry once the history grows beyond its limit
        if (dao.countAll() > MAX_SIZE) {
            // Only one row goes per save. For example, with 20 rows a new keyword gives 21 > 20,
            // so the row with the earliest searchDate is deleted.
            dao.findFirst { it.addOrderAsc(ForeignKeywordSearchHistoryTable.searchDateColumn.asc()) }
                ?.let { dao.deleteBean(it) }
        }
    }

    override fun deleteSearchHistory(keyword: String) {
        if (keyword.isBlank()) return
        // The bean handed to deleteBean carries only the keyword.
        dao.deleteBean(ForeignKeywordSearchHistory(keyword))
    }

    override fun getSearchHistories(): List<ForeignKeywordSearchHistory> =
        dao.findAll(MAX_SIZE).toList()

    companion object {
        private const val MAX_SIZE = 20
    }
}
