/*
 * Fetches detail for one stock on one exchange with a single GET request and parses the reply into
 * StockDetailUiResult.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.StockDetailUiResult
import okhttp3.OkHttpClient

internal class StockDetailApi(client: OkHttpClient) : BaseAPI(client) {

    suspend fun getStockDetail(code: String?, exchange: ExchangeType?, type: List<String>?): StockDetailUiResult {
        // code and exchange become path segments through string concatenation, so a null value
        // turns into the text null. The type list is passed whole as a named parameter.
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api" + "/api/v2/detail/stock/" + code + "/" + exchange,
            method = "get",
            parameters = mapOf(
                "type" to type
            )
        )
        return requestForSimpleNdpResponse(request = req, responseType = StockDetailUiResult::class.java)
    }
}
