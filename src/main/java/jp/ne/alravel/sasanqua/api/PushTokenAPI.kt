/*
 * Registers a device push token: it turns RegisterPushTokenParam into JSON with the Moshi instance
 * from getMoshi, wraps that in a UTF-8 JSON body and POSTs it to /api/v1/push/token.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.models.RegisterPushTokenParam
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType

/**
 * Push Token API Request Class
 */
class PushTokenAPI(client: OkHttpClient): BaseAPI(client) {

    /**
     * プッシュ通知用デバイストークン登録
     */
    public suspend fun registerPushToken(param: RegisterPushTokenParam?) {
        val jsonBody = getMoshi().adapter(RegisterPushTokenParam::class.java).toJson(param)
        val requestBody = RequestBody.create("application/json; charset=UTF-8".toMediaType(), jsonBody)
        val request = buildRequestWithBody("https://online.broker.example/abm/trade-app-api" + "/api/v1/push/token", "post", requestBody)
        // Nothing is decoded here; the function returns Unit once requestForEmptyNdpResponse
        // completes.
        requestForEmptyNdpResponse(request)
    }
}
