/*
 * Fetches historical chart data for several stocks at one interval from the injected
 * HistoricalRepository and supplies a StockInfoMapper that turns the results into StockInfo. A
 * request pairs an IntervalType with a list of (code, exchange) pairs. buildParams turns it into
 * repository parameter objects, and invoke sends only the historical one.
 */
package app.stock

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.StockHistoricalParam
import jp.ne.alravel.sasanqua.models.StockHistoricalParamStocks
import jp.ne.alravel.sasanqua.models.StockHistoricalResult
import jp.ne.alravel.sasanqua.models.StockInfo
import jp.ne.alravel.sasanqua.models.StockPriceParam
import jp.ne.alravel.sasanqua.models.StockPriceParamStocks
import jp.ne.alravel.sasanqua.repository.HistoricalRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class StockHistoricalUseCase(override val kodein: Kodein) :
    RequestableUseCase<
            Pair<IntervalType, List<Pair<String, ExchangeType>>>,
            List<StockHistoricalResult>,
            List<StockInfo>,
            StockInfoMapper>,
    KodeinAware {
    private val historicalRepository: HistoricalRepository by instance()

    /**
     * Both parameters come from the same stock list in the same order. For example, one pair
     * ("1234", exchange) yields one price entry and one historical entry, each with code "1234".
     */
    fun buildParams(request: Pair<IntervalType, List<Pair<String, ExchangeType>>>): Pair<StockPriceParam, StockHistoricalParam> {
        val stocks = request.second.toList()
        val priceParam = StockPriceParam(stocks = stocks.map {
            StockPriceParamStocks(
                code = it.first,
                exchange = it.second
            )
        })
        val historicalParam = StockHistoricalParam(
            chartIntervalType = request.first,
            stocks = stocks.map {
                StockHistoricalParamStocks(
                    code = it.first,
                    exchange = it.second.rawValue
                )
            })
        return priceParam to historicalParam
    }

    override suspend fun invoke(request: Pair<IntervalType, List<Pair<String, ExchangeType>>>): List<StockHistoricalResult> {
        // The price parameter is built but discarded here.
        val (_, historicalParam) = buildParams(request)
        return historicalRepository.fetchStockHistoryList(param = historicalParam)
    }

    override val translator: StockInfoMapper
        get() = StockInfoMapper()
}
