/*
 * Downloads two JSON notice lists from the information server, an emergency list and a one-time
 * notice list, and decodes each into a list of information results with the inherited moshi. Both
 * go through request, which runs the call on the IO dispatcher, closes the response when done, and
 * turns any exception into a result via handleError: null for a socket timeout and an empty list
 * for everything else. getOnetimeInfo then folds null into an empty list, so only getEmergencyInfo
 * lets a caller tell a timeout apart from other failures.
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.extensions.awaitResponse
import jp.ne.alravel.sasanqua.models.NomuraInformationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.SocketTimeoutException

internal class NomuraInformationControllerAPI(client: OkHttpClient) : BaseAPI(client) {
    private val mediaTypeJson = "application/json; charset=utf-8".toMediaType()

    suspend fun getEmergencyInfo(): List<NomuraInformationResult>? {
        val url = "${getBaseUrl()}/app_kinkyuu.json"
        return request(url)
    }

    suspend fun getOnetimeInfo(): List<NomuraInformationResult> {
        val url = "${getBaseUrl()}/app_oshirase.json"
        return request(url) ?: listOf()
    }

    suspend fun request(url: String): List<NomuraInformationResult>? {
        val httpUrl = (url.toHttpUrlOrNull()!!).newBuilder().build()
        val request = Request.Builder().url(httpUrl).get().build()
        try {
            return withContext(Dispatchers.IO) {
                val response = HTTPClient.newCall(request).awaitResponse()
                response.use {
                // A missing body, or a body that decodes to JSON null, is raised as a
                // SasanquaException, but the catch below maps both to an empty list instead of
                // letting them reach the caller.
                val body = response.body ?: throw SasanquaException.ConnectionException()
                val type = Types.newParameterizedType(List::class.java, NomuraInformationResult::class.java)
                val adapter: JsonAdapter<List<NomuraInformationResult>> = moshi.adapter(type)
                return@withContext adapter.fromJson(body.source()) ?: throw SasanquaException.HTTPException(-1)
                }
            }
        } catch (exception: Exception) {
            return this.handleError(exception)
        }
    }

    private fun handleError(exception: Exception): List<NomuraInformationResult>? {
        return when (exception) {
            is SocketTimeoutException -> {
                // タイムアウトエラーの場合はnilを返す
                null
            }
            else -> {
                // その他のエラーの場合は空のリストを返す
                listOf()
            }
        }
    }

    private fun getBaseUrl(): String = "https://info.broker.example/service/app/json"
}
