/*
 * Declares suspending price and history fetches: realtime prices for a StockPriceParam, one
 * history per code, exchange and interval, or a list of histories for a StockHistoricalParam.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.StockHistoricalParam
import jp.ne.alravel.sasanqua.models.StockHistoricalResult
import jp.ne.alravel.sasanqua.models.StockPriceParam
import jp.ne.alravel.sasanqua.models.StockPriceResult

interface StockHistoryRepository {
    suspend fun fetchRealtimePrices(param: StockPriceParam): List<StockPriceResult>

    /**
     * Takes its keys as three arguments, while fetchStockHistoryList takes one param object.
     */
    suspend fun fetchStockHistory(code: String,
                                  exchange: ExchangeType,
                                  chartIntervalType: IntervalType): StockHistoricalResult

    suspend fun fetchStockHistoryList(param: StockHistoricalParam): List<StockHistoricalResult>
}
