package jp.ne.alravel.sasanqua.repository

import java.util.Date
import jp.ne.alravel.sasanqua.models.StockBrowsingHistory

interface StockBrowsingHistoryRepository {
  fun fetchStockBrowsingHistory(limit: Int?): List<StockBrowsingHistory>

  /**
   * Only name and market are required; the rest default to null.
   */
  fun update(
    code: String? = null,
    name: String,
    market: String,
    note: String? = null,
    date: Date? = null
  )
}
