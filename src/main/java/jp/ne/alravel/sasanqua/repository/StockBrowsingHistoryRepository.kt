package jp.ne.alravel.sasanqua.repository

import java.util.Date
import jp.ne.alravel.sasanqua.models.StockBrowsingHistory

interface StockBrowsingHistoryRepository {
  fun fetchStockBrowsingHistory(limit: Int?): List<StockBrowsingHistory>

  /**
   * Only the stock code and exchange are required; the rest default to null.
   */
  fun update(
    shortName: String? = null,
    stockCode: String,
    exchangeCode: String,
    primaryExchangeCode: String? = null,
    date: Date? = null
  )

  fun addHistory(shortName: String?, stockCode: String, exchangeCode: String, primaryExchangeCode: String?) =
    update(shortName, stockCode, exchangeCode, primaryExchangeCode)
}
