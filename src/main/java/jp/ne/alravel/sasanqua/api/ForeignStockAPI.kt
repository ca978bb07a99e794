/*
 * Queries foreign-stock data with GET requests: price history at a chosen interval, the current
 * price under v1 and v2 paths, and a paged keyword search. Each method hands a URL, the method
 * name and any query parameters to createRequest, then passes the request and the target type to
 * executeForResult for decoding. The search passes a Moshi parameterized SimplePage type so its
 * element type is not lost to erasure. The class keeps no state between calls.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ForeignStockHistoricalResult
import jp.ne.alravel.sasanqua.models.ForeignStockPriceResult
import jp.ne.alravel.sasanqua.models.ForeignStockPriceResultV2
import jp.ne.alravel.sasanqua.models.SearchedForeignStockResult
import jp.ne.alravel.sasanqua.models.SimplePage

import com.squareup.moshi.Types

import okhttp3.OkHttpClient

/**
 * The OkHttpClient goes straight to BaseAPI, and this class adds no fields, so its methods can be
 * called in any order.
 */
class ForeignStockAPI(client: OkHttpClient) : BaseAPI(client) {

    /**
     * 外国株式の過去の取引推移を取得します。
     * @param code 外国株式コード
     * @param chartIntervalType データを取得する区分
     * @return 外国株式の過去の取引推移
     */
    suspend fun getHistorical(code: String,
                              chartIntervalType: IntervalType): ForeignStockHistoricalResult = executeForResult(createRequest("https://api.example/abm/trade-app-api" + "/api/v1/foreignstock/$code/historical", "get", mapOf(
            "chartIntervalType" to chartIntervalType
    )), ForeignStockHistoricalResult::class.java)

    /**
     * 外国株式の銘柄情報を取得します。
     * @return 銘柄の情報
     */
    suspend fun getPrice(code: String): ForeignStockPriceResult = executeForResult(createRequest("https://api.example/abm/trade-app-api" + "/api/v1/foreignstock/$code/price", "get"), ForeignStockPriceResult::class.java)

    /**
     * This differs from getPrice only in the v2 path segment and in decoding into
     * ForeignStockPriceResultV2.
     */
    suspend fun getPriceV2(code: String): ForeignStockPriceResultV2 = executeForResult(createRequest("https://api.example/abm/trade-app-api" + "/api/v2/foreignstock/$code/price", "get"), ForeignStockPriceResultV2::class.java)

    /**
     * 取引所の種別とキーワードから外国株式を検索します。
     * @param exchangeRegion 地域
     * @param keyword 検索ワード
     * @param page ページ番号
     * @return 検索結果の外国株式
     */
    suspend fun search(exchangeRegion: ExchangeRegion?,
                       keyword: String?,
                       page: Int?): SimplePage<SearchedForeignStockResult> = executeForResult(createRequest("https://api.example/abm/trade-app-api" + "/api/v1/foreignstock", "get", mapOf(
            "exchangeRegion" to exchangeRegion,
            "keyword" to keyword,
            "page" to page
    )), Types.newParameterizedType(SimplePage::class.java, SearchedForeignStockResult::class.java))

}
