/*
 * Reads and updates follow settings and the stock price alert threshold. Reads are GET requests
 * parsed by requestForSimpleNdpResponse, with lists going through a Moshi parameterized type.
 * Updates serialize the parameter object to JSON with moshi, send it as a POST through
 * buildRequestWithBody, and finish with requestForEmptyNdpResponse, so they return nothing. The
 * settings path and the threshold path are each shared by one GET and one POST.
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.Types
import jp.ne.alravel.sasanqua.models.FollowResult
import jp.ne.alravel.sasanqua.models.FollowSettingParam
import jp.ne.alravel.sasanqua.models.FollowSettingResult
import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSettingParam
import jp.ne.alravel.sasanqua.models.PriceAlertThresholdSettingResult
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType

internal class FollowApi(client: OkHttpClient) : BaseAPI(client) {

    /**
     * The settings come back as a list, so a parameterized List type is needed to keep
     * FollowSettingResult as the element type.
     */
    suspend fun getFollowSettings(): List<FollowSettingResult> {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v1/follow/settings",
            method = "get"
        )
        val responseClass = Types.newParameterizedType(List::class.java, FollowSettingResult::class.java)
        return requestForSimpleNdpResponse(request = req, responseType = responseClass)
    }

    /**
     * from and to are passed as named parameters, the same window shape that the event lookup
     * uses.
     */
    suspend fun getFollows(from: String?, to: String?): List<FollowResult> {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v1/follows",
            method = "get",
            parameters = mapOf(
                "from" to from,
                "to" to to
            )
        )
        val responseClass = Types.newParameterizedType(List::class.java, FollowResult::class.java)
        return requestForSimpleNdpResponse(request = req, responseType = responseClass)
    }

    suspend fun getPriceAlertThreshold(): PriceAlertThresholdSettingResult {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v1/follow/stock/price/alert/threshold",
            method = "get"
        )
        return requestForSimpleNdpResponse(request = req, responseType = PriceAlertThresholdSettingResult::class.java)
    }

    /**
     * Posts to the same path that getFollowSettings reads. The body is the JSON form of param,
     * encoded as UTF-8 with an application/json media type, and no result is parsed from the
     * reply.
     */
    suspend fun updateFollowSettings(param: FollowSettingParam?) {
        val req = buildRequestWithBody(
            url = "https://online.broker.example/abm/trade-app-api/api/v1/follow/settings",
            method = "post",
            body = RequestBody.create("application/json; charset=UTF-8".toMediaType(), moshi.adapter(FollowSettingParam::class.java).toJson(param))
        )
        return requestForEmptyNdpResponse(request = req)
    }

    /**
     * Mirrors updateFollowSettings for the threshold path that getPriceAlertThreshold reads.
     */
    suspend fun updatePriceAlertThreshold(param: PriceAlertThresholdSettingParam?) {
        val req = buildRequestWithBody(
            url = "https://online.broker.example/abm/trade-app-api/api/v1/follow/stock/price/alert/threshold",
            method = "post",
            body = RequestBody.create("application/json; charset=UTF-8".toMediaType(), moshi.adapter(PriceAlertThresholdSettingParam::class.java).toJson(param))
        )
        return requestForEmptyNdpResponse(request = req)
    }
}
