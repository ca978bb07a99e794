/*
 * Serves stock prices and price history by passing each call unchanged to a stock API client that
 * is built on the inherited ndpClient. The three suspend methods add no logic of their own, so
 * results and failures come straight from the API.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.StockApi as StockControllerAPI
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.StockHistoricalParam
import jp.ne.alravel.sasanqua.models.StockHistoricalResult
import jp.ne.alravel.sasanqua.models.StockPriceParam
import jp.ne.alravel.sasanqua.models.StockPriceResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class HistoricalRepositoryImpl(override val kodein: Kodein) : NdpClientHolder.NdpClientHolderImpl(kodein), StockHistoryRepository {
    /**
     * Kodein's newInstance delegate creates the API object on first access, so ndpClient must be
     * usable by the time any fetch method runs.
     */
    private val api by newInstance { StockControllerAPI(ndpClient) }
    override suspend fun fetchRealtimePrices(param: StockPriceParam): List<StockPriceResult> = api.fetchStockPrices(param)
    override suspend fun fetchStockHistoryList(param: StockHistoricalParam): List<StockHistoricalResult> = api.fetchStockHistory(param)
    /**
     * Returns a single history result chosen by code, exchange and chart interval, unlike
     * fetchStockHistoryList, which takes one parameter object and returns a list.
     */
    override suspend fun fetchStockHistory(
            code: String,
            exchange: ExchangeType,
            chartIntervalType: IntervalType
    ): StockHistoricalResult = api.getStockHistoricalByInterval(code, exchange, chartIntervalType)
}
