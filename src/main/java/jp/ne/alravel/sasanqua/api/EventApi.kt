/*
 * Fetches events within a from and to window using one GET call, and parses the reply as a list of
 * EventResult.
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.Types
import jp.ne.alravel.sasanqua.models.EventResult
import okhttp3.OkHttpClient

internal class EventApi(client: OkHttpClient) : BaseAPI(client) {

    suspend fun getEvents(from: String?, to: String?): List<EventResult> {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v1/event",
            method = "get",
            parameters = mapOf(
                "from" to from,
                "to" to to
            )
        )
        // The parameterized List type keeps the element type that List::class.java alone would
        // erase.
        val responseClass = Types.newParameterizedType(List::class.java, EventResult::class.java)
        return requestForSimpleNdpResponse(request = req, responseType = responseClass)
    }
}
