/*
 * Reads and updates push notification settings: fetchPushSetting sends a GET to the v1 endpoint,
 * while updatePushSetting serializes a PushSettingParamV2 to JSON with the inherited moshi and
 * POSTs it to the v2 endpoint.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.models.PushSettingParamV2
import jp.ne.alravel.sasanqua.models.PushSettingResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

internal class PushSettingAPI(client: OkHttpClient) : BaseAPI(client) {
    suspend fun fetchPushSetting(): PushSettingResult {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v1/user/setting/push"
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, PushSettingResult::class.java)
    }

    suspend fun updatePushSetting(param: PushSettingParamV2) {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v2/user/setting/push"
        val adapter = moshi.adapter(PushSettingParamV2::class.java)
        val body = adapter.toJson(param).toRequestBody("application/json; charset=UTF-8".toMediaType())
        val req = buildRequestWithBody(url, "post", body)
        // requestForEmptyNdpResponse is used because no reply body is decoded; the method returns
        // Unit once that call returns.
        requestForEmptyNdpResponse(req)
    }
}
