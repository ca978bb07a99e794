/*
 * Manages stock price alerts through the trade-app push notification endpoints: listing, batch
 * registration, editing and deletion. Each write turns its param object into JSON with the Moshi
 * instance from getMoshi, wraps it in a UTF-8 JSON RequestBody and POSTs it with
 * buildRequestWithBody. The list call is a GET with a code map. Registration returns nothing,
 * while edit and delete decode a result object.
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.Types
import jp.ne.alravel.sasanqua.models.DeleteStockPriceAlertParam
import jp.ne.alravel.sasanqua.models.StockPriceAlertBatchDeleteResult
import jp.ne.alravel.sasanqua.models.StockPriceAlertBatchRegisterParam
import jp.ne.alravel.sasanqua.models.StockPriceAlertEditParam
import jp.ne.alravel.sasanqua.models.StockPriceAlertEditResult
import jp.ne.alravel.sasanqua.models.StockPriceAlertResultV2
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType

/**
 * Stock Price Alert API Request Class
 */
class StockPriceAlertAPI(client: OkHttpClient): BaseAPI(client) {

    /**
     * 株価アラートを指定して削除
     */
    public suspend fun deleteStockPriceAlerts(param: DeleteStockPriceAlertParam?): StockPriceAlertBatchDeleteResult {
        val jsonBody = getMoshi().adapter(DeleteStockPriceAlertParam::class.java).toJson(param)
        val requestBody = RequestBody.create("application/json; charset=UTF-8".toMediaType(), jsonBody)
        // Deletion is a POST to a delete/specified path rather than an HTTP DELETE, so the alerts
        // to remove travel in the JSON body.
        val request = buildRequestWithBody("https://online.broker.example/abm/trade-app-api" + "/api/v1/push/notification/stock/price/delete/specified", "post", requestBody)
        return requestForSimpleNdpResponse<StockPriceAlertBatchDeleteResult>(request, StockPriceAlertBatchDeleteResult::class.java)
    }

    /**
     * 価格アラートの編集
     */
    public suspend fun editStockPriceAlert(id: String?, param: StockPriceAlertEditParam?): StockPriceAlertEditResult {
        val jsonBody = getMoshi().adapter(StockPriceAlertEditParam::class.java).toJson(param)
        val requestBody = RequestBody.create("application/json; charset=UTF-8".toMediaType(), jsonBody)
        // The alert id is appended to the path exactly as given; for example, id "42" targets
        // /api/v2/push/notification/stock/price/42, while the edit itself goes in the body.
        val request = buildRequestWithBody("https://online.broker.example/abm/trade-app-api" + ("/api/v2/push/notification/stock/price/" + id), "post", requestBody)
        return requestForSimpleNdpResponse<StockPriceAlertEditResult>(request, StockPriceAlertEditResult::class.java)
    }

    /**
     * 価格アラート一覧表示
     */
    public suspend fun getStockPriceAlerts(code: String?): List<StockPriceAlertResultV2> {
        val params = mapOf(
            "code" to code
        )
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v2/push/notification/stock/price", "get", params)
        // The element type is built explicitly so the decoder yields StockPriceAlertResultV2 items
        // rather than untyped maps.
        val type = Types.newParameterizedType(List::class.java, StockPriceAlertResultV2::class.java)
        return requestForSimpleNdpResponse<List<StockPriceAlertResultV2>>(request, type)
    }

    /**
     * 価格アラートの一括登録
     */
    public suspend fun registerStockPriceAlerts(param: StockPriceAlertBatchRegisterParam?) {
        val jsonBody = getMoshi().adapter(StockPriceAlertBatchRegisterParam::class.java).toJson(param)
        val requestBody = RequestBody.create("application/json; charset=UTF-8".toMediaType(), jsonBody)
        // Registration posts to the same path that getStockPriceAlerts reads with GET; only the
        // method and the body differ.
        val request = buildRequestWithBody("https://online.broker.example/abm/trade-app-api" + "/api/v2/push/notification/stock/price", "post", requestBody)
        requestForEmptyNdpResponse(request)
    }
}
