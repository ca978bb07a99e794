/*
 * Keeps a bounded local history of searched keywords through a database DAO. update records a
 * search and trims the oldest entry, while the other two methods read or remove entries.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.dao.db.KeywordSearchHistoryColumns
import jp.ne.alravel.sasanqua.dao.db.KeywordSearchHistoryDao
import jp.ne.alravel.sasanqua.models.KeywordSearchHistory
import org.kodein.di.Kodein
import org.kodein.di.newInstance
import java.util.Date

class KeywordSearchHistoryRepositoryImpl(override val kodein: Kodein) : NdpClientHolder.NdpClientHolderImpl(kodein), KeywordSearchHistoryRepository {
    private val dao by newInstance { KeywordSearchHistoryDao(kodein) }

    /**
     * The cap is shared by trimming in update and by the read limit in getKeywordSearchHistories.
     */
    private companion object {
        /** テーブルに保存する検索Keywordの最大数  */
        private const val MAXIMUM_DATA_SIZE = 20
    }

    override fun update(keyword: String) {
        // Blank or whitespace-only keywords are ignored, so nothing is written or trimmed.
        if (keyword.isBlank()) return
        val keywordSearchHistory = KeywordSearchHistory(keyword).apply { searchDate = Date() }
        dao.insertOrUpdate(keywordSearchHistory)
        // 最大数を超えたら最も古い検索履歴を削除する
        if (dao.countAll() > MAXIMUM_DATA_SIZE) {
            // Ascending search-date order makes the first row the oldest. Only one row is removed
            // per call, so 21 rows after an insert drop back to the limit of 20.
            dao.findFirst {
                it.addOrderAsc(KeywordSearchHistoryColumns.searchDateColumn.name)
            }?.also { dao.deleteBean(it) }
        }
    }

    override fun deleteKeywordSearchHistory(keywordSearchHistory: KeywordSearchHistory) {
        dao.deleteBean(keywordSearchHistory)
    }

    override fun getKeywordSearchHistories(): List<KeywordSearchHistory> {
        // The read returns at most the same 20 rows that trimming allows.
        return dao.findAll(MAXIMUM_DATA_SIZE).toList()
    }
}
