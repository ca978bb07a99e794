/*
 * Reads several views of asset data from the trade app API, from overall totals and rates down to
 * one domestic stock's summary and the wrap holdings. Every method builds a GET request with the
 * inherited buildRequest and returns whatever requestForSimpleNdpResponse decodes for the given
 * result class. The class keeps no state of its own, so the calls are independent and can be made
 * in any order.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.models.AssetRateResult
import jp.ne.alravel.sasanqua.models.AssetResult
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import jp.ne.alravel.sasanqua.models.DomesticStocksCurrentAssetResult
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.models.WrapCurrentAssetResult
import okhttp3.OkHttpClient

internal class AssetAPI(client: OkHttpClient) : BaseAPI(client) {
    suspend fun getAssetRate(): AssetRateResult {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v1/asset/rate"
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, AssetRateResult::class.java)
    }

    suspend fun getAsset(): AssetResult {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v1/asset"
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, AssetResult::class.java)
    }

    /**
     * withRetry goes into the query map as received, null included, and how a null value is
     * encoded is left to buildRequest.
     */
    suspend fun getCurrentAsset(withRetry: Boolean?): CurrentAssetResult {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v2/asset/current"
        val request = buildRequest(url, "get", mapOf("withRetry" to withRetry))
        return requestForSimpleNdpResponse(request, CurrentAssetResult::class.java)
    }

    /**
     * The stock code is inserted straight into the path, so it must already be a valid path
     * segment; the reply is decoded as the V2 summary model.
     */
    suspend fun getStockAssetSummary(code: String): StockAssetSummaryResultV2 {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v2/asset/domestic/stocks/$code/summary"
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, StockAssetSummaryResultV2::class.java)
    }

    suspend fun getDomesticStocksAsset(): DomesticStocksCurrentAssetResult {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v1/asset/domestic/stocks"
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, DomesticStocksCurrentAssetResult::class.java)
    }

    suspend fun getWrapAsset(): WrapCurrentAssetResult {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v1/asset/wrap"
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, WrapCurrentAssetResult::class.java)
    }
}
