/*
 * Declares suspending price-alert operations: listing, editing one alert by id, batch registering
 * and batch deleting. Two default methods form a chain: fetchAlerts calls fetchPriceAlertList with
 * null, which forwards to fetchStockPriceAlertsByCode. An implementer therefore only has to supply
 * the last one. Overriding a link in the chain changes every method above it.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.DeleteStockPriceAlertParam
import jp.ne.alravel.sasanqua.models.StockPriceAlertBatchDeleteResult
import jp.ne.alravel.sasanqua.models.StockPriceAlertBatchRegisterParam
import jp.ne.alravel.sasanqua.models.StockPriceAlertEditParam
import jp.ne.alravel.sasanqua.models.StockPriceAlertEditResult
import jp.ne.alravel.sasanqua.models.StockPriceAlertResultV2

interface StockPriceAlertRepository {
  /**
   * A null code lists the alerts of every stock.
   */
  suspend fun fetchStockPriceAlertsByCode(code: String?): List<StockPriceAlertResultV2>

  /**
   * Passes the code through unchanged, null included.
   */
  suspend fun fetchPriceAlertList(code: String?): List<StockPriceAlertResultV2> = fetchStockPriceAlertsByCode(code)

  /**
   * With a null code, this lists the alerts of every stock.
   */
  suspend fun fetchAlerts(): List<StockPriceAlertResultV2> = fetchPriceAlertList(null)

  suspend fun editStockPriceAlert(id: String, param: StockPriceAlertEditParam): StockPriceAlertEditResult

  suspend fun registerStockPriceAlerts(param: StockPriceAlertBatchRegisterParam)

  /**
   * Only deletion returns a batch result. Registering returns nothing.
   */
  suspend fun deleteStockPriceAlerts(param: DeleteStockPriceAlertParam): StockPriceAlertBatchDeleteResult
}
