/*
 * Wraps the stock endpoints as suspend functions. Each one builds a path from fixed segments plus
 * caller values and turns it into a request with the inherited buildRequest or
 * buildRequestWithBody. It then passes that request to requestForSimpleNdpResponse along with the
 * type the reply should be read as. GET calls carry their inputs as path segments or a
 * name-to-value query map. The two bulk fetches POST a JSON body produced by the Moshi instance
 * held on BaseAPI. The class keeps no state of its own, since the OkHttpClient goes straight to
 * BaseAPI, so the calls can be made in any order.
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.enums.StockRankingType
import jp.ne.alravel.sasanqua.models.SimplePage
import jp.ne.alravel.sasanqua.models.StockBalanceResult
import jp.ne.alravel.sasanqua.models.StockHistoricalParam
import jp.ne.alravel.sasanqua.models.StockHistoricalResult
import jp.ne.alravel.sasanqua.models.StockPriceParam
import jp.ne.alravel.sasanqua.models.StockPriceResult
import jp.ne.alravel.sasanqua.models.StockRankingResult
import jp.ne.alravel.sasanqua.models.StockResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody

class StockApi (client: OkHttpClient) : BaseAPI(client) {

    /**
     *  過去の銘柄の日足株価情報一括取得API
     */
    suspend fun fetchStockHistory(param: StockHistoricalParam?): List<StockHistoricalResult> {
        // The path has no ids: what to fetch travels in the JSON body, and the reply is read as a
        // list.
        val urlPathItems = mutableListOf("/api", "v1", "stock", "historical")
        // The leading "/api" element gives the joined path a leading slash, which the base URL
        // string needs because it ends without one; here the result is "/api/v1/stock/historical".
        val path = urlPathItems.joinToString(separator = "/")

        // The param is serialized to a JSON string by the shared Moshi adapter and sent as a UTF-8
        // application/json POST body.
        val requestInfo = buildRequestWithBody(
            "https://broker.example/abm/trade-app-api" + path,
            "post",
            RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(StockHistoricalParam::class.java).toJson(param))
        )

        // Built at runtime so the reply is read as List<StockHistoricalResult> rather than as a
        // raw List.
        val clazz: ParameterizedType = Types.newParameterizedType(List::class.java, StockHistoricalResult::class.java)

        return super.requestForSimpleNdpResponse(requestInfo, responseType = clazz)
    }

    /**
     *  指定した期間の銘柄の株価情報を取得API
     *
     * @param code 銘柄コード
     * @param exchange 取引市場
     * @param chartIntervalType チャート表示間隔指定
     * @return 株価情報
     */
    suspend fun getStockHistoricalByInterval(
        code: String?,
        exchange: ExchangeType?,
        chartIntervalType: IntervalType?,
    ): StockHistoricalResult {
        val urlPathItems = mutableListOf("/api", "v1", "stock")
        // Code and exchange each become one path segment through toString(), so a null value gives
        // "null", and the exchange segment is whatever ExchangeType's toString returns. With code
        // "C1" the path is "/api/v1/stock/C1/<exchange>/historical".
        urlPathItems.add(code.toString())
        urlPathItems.add(exchange.toString())
        urlPathItems.add("historical")
        val path = urlPathItems.joinToString(separator = "/")

        // Only the interval goes in the query map, because code and exchange are already in the
        // path.
        val requestInfo = buildRequest(
            "https://broker.example/abm/trade-app-api" + path,
            "get",
            mapOf("chartIntervalType" to chartIntervalType)
        )

        return super.requestForSimpleNdpResponse<StockHistoricalResult>(requestInfo, responseType = StockHistoricalResult::class.java)
    }

    /**
     *  ひとつ以上の銘柄に関して時系列で変化する短期での最新の株価情報を一括取得API
     */
    suspend fun fetchStockPrices(param: StockPriceParam?): List<StockPriceResult> {
        // Same shape as fetchStockHistory: a fixed path, a JSON body and a list reply, here for
        // price data.
        val urlPathItems = mutableListOf("/api", "v1", "stock", "price")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequestWithBody(
            "https://broker.example/abm/trade-app-api" + path,
            "post",
            RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(StockPriceParam::class.java).toJson(param))
        )

        val clazz: ParameterizedType = Types.newParameterizedType(List::class.java, StockPriceResult::class.java)

        return super.requestForSimpleNdpResponse(requestInfo, responseType = clazz)
    }

    /**
     *  銘柄の最新の株価情報を取得API
     */
    suspend fun getStockPrice(code: String?, exchange: String?): StockPriceResult {
        val urlPathItems = mutableListOf("/api", "v1", "stock")
        // Unlike the other per-stock lookups, exchange here is a plain String, so the caller
        // supplies the exact text of the segment.
        urlPathItems.add(code.toString())
        urlPathItems.add(exchange.toString())
        urlPathItems.add("price")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest("https://broker.example/abm/trade-app-api" + path, "get")

        return super.requestForSimpleNdpResponse<StockPriceResult>(requestInfo, responseType = StockPriceResult::class.java)
    }

    /**
     *  ランキング取得API
     *
     * @param exchange 取引市場
     * @param limit 取得個数
     * @param market ランキング対象市場種別
     * @param rankingType 取得対象ランキング種別
     * @return 株式ランキング
     */
    suspend fun getStockRanking(
        exchange: ExchangeType?,
        limit: Long?,
        market: String?,
        rankingType: StockRankingType?,
    ): StockRankingResult {
        val urlPathItems = mutableListOf("/api", "v1", "stock", "ranking")
        val path = urlPathItems.joinToString(separator = "/")

        // All four filters are sent as query entries under these names, and the reply is read as a
        // single StockRankingResult, not a list.
        val requestInfo = buildRequest(
            "https://broker.example/abm/trade-app-api" + path,
            "get",
            mapOf("exchange" to exchange,
                "limit" to limit,
                "market" to market,
                "rankingType" to rankingType)
        )

        return super.requestForSimpleNdpResponse<StockRankingResult>(requestInfo, responseType = StockRankingResult::class.java)
    }

    /**
     *  銘柄の残高数量情報を取得API
     *
     * @param code 銘柄コード
     * @param exchange 取引市場
     */
    suspend fun getStockBalance(code: String?, exchange: ExchangeType?,): StockBalanceResult {
        val urlPathItems = mutableListOf("/api", "v1", "stock")
        // The path pattern is /api/v1/stock/{code}/{exchange}/balance, the same layout as the
        // historical and price lookups.
        urlPathItems.add(code.toString())
        urlPathItems.add(exchange.toString())
        urlPathItems.add("balance")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest("https://broker.example/abm/trade-app-api" + path, "get",)

        return super.requestForSimpleNdpResponse<StockBalanceResult>(requestInfo, responseType = StockBalanceResult::class.java)
    }

    /**
     *  優先市場の銘柄詳細取得API
     */
    suspend fun getPriorityMarketStock(code: String?, isBrokerageDesignation: Boolean?): StockResult {
        // This lookup and searchStocks use the v2 prefix while the other stock calls here use v1.
        // The code is the only path value, so "C1" gives "/api/v2/stock/C1/priorityMarket".
        val urlPathItems = mutableListOf("/api", "v2", "stock")
        urlPathItems.add(code.toString())
        urlPathItems.add("priorityMarket")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest(
            "https://broker.example/abm/trade-app-api" + path,
            "get",
            mapOf("isBrokerageDesignation" to isBrokerageDesignation)
        )

        return super.requestForSimpleNdpResponse<StockResult>(requestInfo, responseType = StockResult::class.java)
    }

    /**
     *  キーワードによる銘柄検索API
     */
    suspend fun searchStocks(
        exchange: String?,
        keyword: String?,
        market: String?,
        onlyPriorityMarket: Boolean?,
        sector: String?,
        stockCountry: String?,
    ): SimplePage<StockResult> {
        // Search goes to the bare v2 collection path. All six filters travel in the query map, and
        // the reply is read as a SimplePage of StockResult.
        val urlPathItems = mutableListOf("/api", "v2", "stock")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest(
            "https://broker.example/abm/trade-app-api" + path,
            "get",
            mapOf("exchange" to exchange,
                "keyword" to keyword,
                "market" to market,
                "onlyPriorityMarket" to onlyPriorityMarket,
                "sector" to sector,
                "stockCountry" to stockCountry)
        )

        val clazz: ParameterizedType = Types.newParameterizedType(SimplePage::class.java, StockResult::class.java)

        return super.requestForSimpleNdpResponse(requestInfo, responseType = clazz)
    }
}
