/*
 * Wraps the system information endpoints for the business base date, the server date-time and
 * supported version info. Each method builds a path, issues a GET through the inherited helpers
 * and reads the reply with the given type. The two date calls hand back the value as a plain
 * String without parsing it.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.enums.ChannelType
import jp.ne.alravel.sasanqua.models.SupportVersionInfoResult
import okhttp3.OkHttpClient

class SystemApi (client: OkHttpClient) : BaseAPI(client) {

    /**
     *  業務基準日API
     */
    suspend fun getBaseDate(): String {
        val urlPathItems = mutableListOf("/api", "v1", "system", "basedate")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest(
            "https://broker.example/abm/trade-app-api" + path,
            "get"
        )

        // The value comes back as a raw String, so callers must parse any date format themselves.
        return super.requestForSimpleNdpResponse<String>(requestInfo, responseType = String::class.java)
    }

    /**
     *  システム日時API
     */
    suspend fun getServerDateTime(): String {
        val urlPathItems = mutableListOf("/api", "v1", "system", "datetime")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest(
            "https://broker.example/abm/trade-app-api" + path,
            "get"
        )

        return super.requestForSimpleNdpResponse<String>(requestInfo, responseType = String::class.java)
    }

    /**
     *  対応バージョン情報取得API
     */
    suspend fun getSupportVersionInfo(channel: ChannelType?): SupportVersionInfoResult {
        val urlPathItems = mutableListOf("/api", "v2", "system", "info", "supportVersion")
        // The channel becomes the last path segment through toString(), which gives "null" when no
        // channel is passed.
        urlPathItems.add(channel.toString())
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest("https://broker.example/abm/trade-app-api" + path, "get")

        return super.requestForSimpleNdpResponse<SupportVersionInfoResult>(requestInfo, responseType = SupportVersionInfoResult::class.java)
    }
}
