/*
 * Fetches market overview summary data through a single GET request that the BaseAPI helpers build
 * and decode.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.enums.BffMarketOverviewType
import jp.ne.alravel.sasanqua.models.MarketOverviewResult
import okhttp3.OkHttpClient

class MarketOverviewApi(client: OkHttpClient) : BaseAPI(client) {

    /**
     * 市況サマリ情報取得
     * 
     * 市況サマリ情報を取得します。
     * @param marketOverviewType 市況サマリ種別
     */
    suspend fun getMarketOverview(marketOverviewType: BffMarketOverviewType): MarketOverviewResult {
        // The enum value goes into the query map under marketOverviewType, and buildRequest
        // decides how it becomes text.
        val req = buildRequest("https://online.securities.example/abm/trade-app-api${"/api/v1/market/overview"}", "get", mapOf("marketOverviewType" to marketOverviewType))
        return requestForSimpleNdpResponse(req, MarketOverviewResult::class.java)
    }
}
