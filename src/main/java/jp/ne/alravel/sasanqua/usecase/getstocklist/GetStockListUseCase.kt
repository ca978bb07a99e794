package jp.ne.alravel.sasanqua.usecase.getstocklist

import app.readnotice.IdentityProtocol
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.IntervalHistoricalData
import jp.ne.alravel.sasanqua.models.StockHistoricalParam
import jp.ne.alravel.sasanqua.models.StockHistoricalParamStocks
import jp.ne.alravel.sasanqua.models.StockInfo
import jp.ne.alravel.sasanqua.models.StockPriceParam
import jp.ne.alravel.sasanqua.models.StockPriceParamStocks
import jp.ne.alravel.sasanqua.models.StockResult
import jp.ne.alravel.sasanqua.repository.HistoricalRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * Price, names and one interval's price history for a list of stocks, for the ranking and search
 * lists with small charts. The request is (interval, [(code, exchange)]).
 *
 * One stock comes back per requested pair, in request order. Prices and histories are fetched in
 * one call each; a stock the price call does not return is left out. The names come from one
 * stock lookup per code; a failed lookup leaves the names empty rather than failing the list.
 */
open class GetStockListUseCase(override val kodein: Kodein) :
    RequestableUseCase<Pair<IntervalType, List<Pair<String, ExchangeType>>>, List<StockInfo>, List<StockInfo>,
        IdentityProtocol<List<StockInfo>>>, KodeinAware {

    private val historicalRepository: HistoricalRepository by instance()
    private val stockRepository: StockRepository by instance()

    override val translator: IdentityProtocol<List<StockInfo>> = IdentityProtocol()

    override suspend fun invoke(request: Pair<IntervalType, List<Pair<String, ExchangeType>>>): List<StockInfo> {
        val (interval, stocks) = request
        if (stocks.isEmpty()) return emptyList()
        return supervisorScope {
            val prices = async {
                historicalRepository.fetchRealtimePrices(
                    StockPriceParam(stocks.map { (code, exchange) -> StockPriceParamStocks(code, exchange) })
                )
            }
            val histories = async {
                historicalRepository.fetchStockHistoryList(
                    StockHistoricalParam(
                        interval,
                        stocks.map { (code, exchange) -> StockHistoricalParamStocks(code, exchange.rawValue) }
                    )
                )
            }
            val names = stocks.map { (code, _) ->
                async { runCatching { stockRepository.fetchStock(code, false) }.getOrNull() }
            }
            val priceList = prices.await()
            val historyList = histories.await()
            val nameList = names.awaitAll()
            stocks.mapIndexedNotNull { index, (code, exchange) ->
                val price = priceList.firstOrNull { it.code == code && it.exchange == exchange }
                    ?: return@mapIndexedNotNull null
                val history = historyList.firstOrNull { it.code == code && it.exchange == exchange }
                val stock: StockResult? = nameList[index]
                StockInfo(
                    code = code,
                    currentPrice = price.currentPrice,
                    currentPriceTime = price.currentPriceTime?.toString(),
                    exchange = exchange,
                    isPriorityMarket = stock?.isPriorityMarket,
                    market = stock?.market.orEmpty(),
                    name = stock?.name.orEmpty(),
                    closePrice = price.closePrice,
                    priceChange = price.priceChange,
                    priceChangeRatio = price.priceChangeRatio,
                    sector = stock?.sector.orEmpty(),
                    shortName = stock?.shortName.orEmpty(),
                    tradingPrice = price.tradingPrice,
                    tradingVolume = price.tradingVolume,
                    intervalHistoricalData = listOf(
                        IntervalHistoricalData(interval, history?.historical.orEmpty())
                    )
                )
            }
        }
    }

    /** The list under the name the search top screen calls it by. */
    suspend fun executeAny(request: Pair<IntervalType, List<Pair<String, ExchangeType>>>): List<StockInfo> =
        execute(request)
}
