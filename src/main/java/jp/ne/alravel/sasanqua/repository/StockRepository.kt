package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.StockRankingType
import jp.ne.alravel.sasanqua.models.SimplePage
import jp.ne.alravel.sasanqua.models.StockBalanceResult
import jp.ne.alravel.sasanqua.models.StockPriceParam
import jp.ne.alravel.sasanqua.models.StockPriceResult
import jp.ne.alravel.sasanqua.models.StockRankingResult
import jp.ne.alravel.sasanqua.models.StockResult

/**
 * Stock reads all suspend and return non-null models, so a missing stock cannot come back as null.
 */
interface StockRepository {
    /**
     * isBrokerageDesignation is nullable, so callers may leave it unset.
     */
    suspend fun fetchStock(code: String, isBrokerageDesignation: Boolean?): StockResult

    /** The stock on its priority market; the stock detail screen reads the exchange from it. */
    suspend fun priorityMarketStock(code: String, isBrokerageDesignation: Boolean?): StockResult =
        fetchStock(code, isBrokerageDesignation)

    suspend fun fetchStockPrices(param: StockPriceParam): List<StockPriceResult>

    suspend fun searchStocks(keyword: String, onlyPriorityMarket: Boolean): SimplePage<StockResult>

    suspend fun fetchStockBalance(code: String, exchange: ExchangeType): StockBalanceResult

    /**
     * exchange, market and limit are nullable, so a caller may leave any of them unset.
     */
    suspend fun fetchStockRanking(rankingType: StockRankingType,
                                  exchange: ExchangeType?,
                                  market: String?,
                                  limit: Long?): StockRankingResult

    suspend fun fetchStockPrice(code: String, exchange: ExchangeType): StockPriceResult
}
