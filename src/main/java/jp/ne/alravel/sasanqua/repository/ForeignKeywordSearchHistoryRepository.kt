/*
 * Declares synchronous storage of foreign-stock keyword search history. Entries are saved whole,
 * all of them are listed at once, and deletion is by keyword string rather than by entry.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.ForeignKeywordSearchHistory

interface ForeignKeywordSearchHistoryRepository {
  fun saveSearchHistory(history: ForeignKeywordSearchHistory)
  fun getSearchHistories(): List<ForeignKeywordSearchHistory>
  fun deleteSearchHistory(keyword: String)
}
