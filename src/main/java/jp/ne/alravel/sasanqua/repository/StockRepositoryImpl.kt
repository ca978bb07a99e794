/*
 * Implements the stock repository as direct pass-throughs to the stock API built on `ndpClient`.
 * Each method issues one request and returns the API result unchanged. The only work done here is
 * choosing which positional arguments are null and how the exchange is passed.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.StockApi as StockControllerAPI
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.StockRankingType
import jp.ne.alravel.sasanqua.models.SimplePage
import jp.ne.alravel.sasanqua.models.StockBalanceResult
import jp.ne.alravel.sasanqua.models.StockPriceParam
import jp.ne.alravel.sasanqua.models.StockPriceResult
import jp.ne.alravel.sasanqua.models.StockRankingResult
import jp.ne.alravel.sasanqua.models.StockResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

internal class StockRepositoryImpl(override val kodein: Kodein) : NdpClientHolder(kodein), StockRepository {

    private val api: StockControllerAPI by newInstance {
        StockControllerAPI(ndpClient)
    }

    override suspend fun searchStocks(keyword: String, onlyPriorityMarket: Boolean): SimplePage<StockResult> {
        // Only `keyword` and `onlyPriorityMarket` are supplied; the four other positional
        // arguments are passed as null.
        return api.searchStocks(null, keyword, null, onlyPriorityMarket, null, null)
    }

    override suspend fun fetchStock(code: String, isBrokerageDesignation: Boolean?): StockResult {
        // Fetches the stock from its priority market. A null `isBrokerageDesignation` is forwarded
        // as is.
        return api.getPriorityMarketStock(code, isBrokerageDesignation)
    }

    override suspend fun fetchStockPrices(param: StockPriceParam): List<StockPriceResult> {
        return api.fetchStockPrices(param = param)
    }

    override suspend fun fetchStockBalance(code: String, exchange: ExchangeType): StockBalanceResult {
        // The `ExchangeType` value itself is passed here, not its raw value.
        return api.getStockBalance(code = code, exchange = exchange)
    }

    override suspend fun fetchStockRanking(
        rankingType: StockRankingType,
        exchange: ExchangeType?,
        market: String?,
        limit: Long?
    ): StockRankingResult {
        return api.getStockRanking(
            rankingType = rankingType,
            exchange = exchange,
            market = market,
            limit = limit
        )
    }

    override suspend fun fetchStockPrice(
        code: String,
        exchange: ExchangeType
    ): StockPriceResult {
        // Unlike `fetchStockBalance`, this request takes the exchange as `exchange.rawValue`.
        return api.getStockPrice(
            code = code,
            exchange = exchange.rawValue
        )
    }

}
