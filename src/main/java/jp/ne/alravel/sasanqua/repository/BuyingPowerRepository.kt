/*
 * Declares suspending lookups of buying-power figures, each returning either a list of result
 * models or a single result, so callers must run them from a coroutine or another suspend
 * function.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.BuyingPowerOfCurrenciesResult
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.ForeignStockBuyingPowerResult
import jp.ne.alravel.sasanqua.models.MarginPowerResult
import jp.ne.alravel.sasanqua.models.NisaPowerResult
import jp.ne.alravel.sasanqua.models.StockBuyingPowerResult

interface BuyingPowerRepository {
  suspend fun fetchMarginPowers(): List<MarginPowerResult>

  suspend fun fetchStockBuyingPowers(): List<StockBuyingPowerResult>

  /**
   * Both arguments may be null here, unlike fetchBuyingPower, which always needs its withRetry
   * flag.
   */
  suspend fun fetchNisaPower(settlementOffset: Int?, withRetry: Boolean?): NisaPowerResult

  suspend fun fetchForeignStockBuyingPowers(): List<ForeignStockBuyingPowerResult>

  suspend fun fetchBuyingPower(withRetry: Boolean): BuyingPowerResult

  suspend fun fetchBuyingPowerOfCurrencies(): BuyingPowerOfCurrenciesResult
}
