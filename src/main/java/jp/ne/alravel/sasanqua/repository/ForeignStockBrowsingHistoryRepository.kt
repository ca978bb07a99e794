/*
 * Declares synchronous browsing history for foreign stocks. Fetching takes an optional limit, and
 * an update needs all four fields as non-null strings.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.ForeignStockBrowsingHistory

interface ForeignStockBrowsingHistoryRepository {
  fun fetchForeignStockBrowsingHistory(limit: Int?): List<ForeignStockBrowsingHistory>
  fun updateForeignStockBrowsingHistory(
    code: String,
    name: String,
    market: String,
    note: String
  )
}
