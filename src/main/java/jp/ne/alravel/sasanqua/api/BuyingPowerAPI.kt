/*
 * Wraps the buying-power endpoints of the trade-app API. Each suspend function builds a GET
 * request and hands it to requestForSimpleNdpResponse from BaseAPI, along with the type the
 * response is decoded into. Every URL is the same fixed base joined with a path under
 * /api/v1/power. Optional arguments are gathered into a map and passed to buildRequest; methods
 * without arguments call the two-argument buildRequest instead. Methods returning lists pass a
 * Moshi parameterized type rather than a class literal.
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.Types
import jp.ne.alravel.sasanqua.models.BuyingPowerOfCurrenciesResult
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.ForeignStockBuyingPowerResult
import jp.ne.alravel.sasanqua.models.MarginPowerResult
import jp.ne.alravel.sasanqua.models.NisaPowerResult
import jp.ne.alravel.sasanqua.models.StockBuyingPowerResult
import okhttp3.OkHttpClient

/**
 * BuyingPower API Request Class
 */
class BuyingPowerAPI(client: OkHttpClient): BaseAPI(client) {

    /**
     * 通貨別買付余力取得API
     */
    public suspend fun getBuyingPowerOfCurrencies(): BuyingPowerOfCurrenciesResult {
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/power/currencies", "get")
        return requestForSimpleNdpResponse<BuyingPowerOfCurrenciesResult>(request, BuyingPowerOfCurrenciesResult::class.java)
    }

    /**
     * 買付余力取得API
     */
    public suspend fun getBuyingPower(withRetry: Boolean?): BuyingPowerResult {
        // withRetry is put into the map even when it is null; how a null value is turned into the
        // request is left to buildRequest.
        val params = mapOf(
            "withRetry" to withRetry
        )
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/power", "get", params)
        return requestForSimpleNdpResponse<BuyingPowerResult>(request, BuyingPowerResult::class.java)
    }

    /**
     * 外国株式買付余力取得API
     */
    public suspend fun getForeignStockBuyingPowers(): List<ForeignStockBuyingPowerResult> {
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/power/foreignstock", "get")
        // A List class literal keeps no element type at runtime, so Types.newParameterizedType
        // builds List<ForeignStockBuyingPowerResult> for the decoder; the margin and stock lists
        // below follow the same pattern.
        val type = Types.newParameterizedType(List::class.java, ForeignStockBuyingPowerResult::class.java)
        return requestForSimpleNdpResponse<List<ForeignStockBuyingPowerResult>>(request, type)
    }

    /**
     * 信用余力取得API
     */
    public suspend fun getMarginPowers(): List<MarginPowerResult> {
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/power/margin", "get")
        val type = Types.newParameterizedType(List::class.java, MarginPowerResult::class.java)
        return requestForSimpleNdpResponse<List<MarginPowerResult>>(request, type)
    }

    /**
     * NISA買付余力取得API
     */
    public suspend fun getNisaPower(settlementOffset: Int?, withRetry: Boolean?): NisaPowerResult {
        // The map keys are the parameter names sent with the request, so renaming a Kotlin
        // argument leaves the request unchanged but renaming a key changes it.
        val params = mapOf(
            "settlementOffset" to settlementOffset,
            "withRetry" to withRetry
        )
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/power/nisa", "get", params)
        return requestForSimpleNdpResponse<NisaPowerResult>(request, NisaPowerResult::class.java)
    }

    /**
     * 現物買付余力取得API
     */
    public suspend fun getStockBuyingPowers(): List<StockBuyingPowerResult> {
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/power/stock", "get")
        val type = Types.newParameterizedType(List::class.java, StockBuyingPowerResult::class.java)
        return requestForSimpleNdpResponse<List<StockBuyingPowerResult>>(request, type)
    }
}
