package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import jp.ne.alravel.sasanqua.adapters.DecimalStringAdapter
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.extensions.awaitResponse
import jp.ne.alravel.sasanqua.models.ErrorResponse
import jp.ne.alravel.sasanqua.models.NdpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import tuple.Logger
import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.Date

/**
 * Base API client.
 *
 * Provides:
 * - HTTP request building and execution via OkHttp
 * - Moshi-based JSON parsing for NDP responses
 * - Error handling with proper exception mapping
 */
open class BaseAPI(
    val client: OkHttpClient
) {
    /**
     * Moshi asks adapters in the order they are added, so an earlier entry wins for any type it
     * claims. Date uses nullSafe so a JSON null becomes null without reaching the adapter.
     * LocalDateAdapter() here uses its default ISO formatter.
     */
    companion object {
        /** Shared Moshi instance configured for NDP API serialization */
        val moshi: Moshi = Moshi.Builder()
            .add(jsonfactory.JsonAdapterFactory())
            .add(Date::class.java, dateadapter.DateJsonAdapter().nullSafe())
            .add(LocalDateTimeAdapter())
            .add(LocalDateAdapter())
            .add(LocalTimeAdapter())
            .add(DecimalStringAdapter())
            .build()
    }

    // =========================================================================
    // Request Building Methods
    // =========================================================================

    /**
     * Creates an empty JSON request body for POST requests.
     */
    protected fun jsonRequestBody(): RequestBody {
        // A zero-length body with a JSON content type gives POST a body without any payload.
        return "".toRequestBody("application/json; charset=UTF-8".toMediaType())
    }

    /**
     * Builds an HTTP request with query parameters.
     *
     * @param url The request URL
     * @param method The HTTP method (GET, POST, etc.)
     * @param parameters Query parameters to append to the URL
     * @return The built Request object
     */
    protected fun buildRequest(
        url: String,
        method: String,
        parameters: Map<String, Any?>? = null
    ): Request {
        // toHttpUrlOrNull returns null for a malformed or non-http(s) URL, so the !! throws
        // NullPointerException before any request is built.
        val urlBuilder = url.toHttpUrlOrNull()!!.newBuilder()
        // A collection repeats the key once per item, e.g. ids=[1, 2] gives ?ids=1&ids=2. An empty
        // collection adds nothing, and a null item adds the key without a value.
        parameters?.forEach { (key, value) ->
            when (value) {
                is Collection<*> -> value.forEach { item ->
                    urlBuilder.addQueryParameter(key, item?.toString())
                }
                // A null top-level value drops the key entirely.
                null -> { /* skip null values */ }
                else -> urlBuilder.addQueryParameter(key, value.toString())
            }
        }
        // With a null body, OkHttp rejects methods that require one (POST, PUT, PATCH). Those must
        // go through buildRequestWithBody. uppercase lets "get" be passed.
        return Request.Builder()
            .url(urlBuilder.build())
            .method(method.uppercase(), null)
            .build()
    }

    /**
     * Builds an HTTP request with a body.
     *
     * @param url The request URL
     * @param method The HTTP method (POST, PUT, etc.)
     * @param body The request body as RequestBody
     * @return The built Request object
     */
    protected fun buildRequestWithBody(
        url: String,
        method: String,
        body: RequestBody
    ): Request {
        // The URL is parsed only to validate it, with the same !! failure as buildRequest.
        val urlBuilder = url.toHttpUrlOrNull()!!.newBuilder()
        return Request.Builder()
            .url(urlBuilder.build())
            .method(method.uppercase(), body)
            .build()
    }

    // =========================================================================
    // Response Parsing Methods
    // =========================================================================

    /**
     * Parses an error response from this ResponseBody.
     *
     * @return NdpResponse containing ErrorResponse, or null if the body is JSON null
     */
    protected fun ResponseBody.parseErrorResponse(): NdpResponse<ErrorResponse>? {
        // NdpResponse is generic, so Moshi needs the full parameterized type. Reading the source
        // consumes the body, which can be read only once.
        val errorType = Types.newParameterizedType(NdpResponse::class.java, ErrorResponse::class.java)
        val adapter: JsonAdapter<NdpResponse<ErrorResponse>> = moshi.adapter(errorType)
        return adapter.fromJson(this.source())
    }

    // =========================================================================
    // Error Handling
    // =========================================================================

    /**
     * Handles error responses by mapping HTTP status codes to SasanquaException types.
     *
     * @param response The HTTP response
     * @param responseBody The response body
     */
    private fun handleErrorResponse(response: Response, responseBody: ResponseBody) {
        val status = response.code
        // This is checked before the below-400 return; otherwise a 302 would pass as success.
        if (status == 302) {
            throw SasanquaException.TemporaryMaintenanceException()
        }
        // Success statuses return without touching the body, so the caller can still parse it.
        if (status < 400) {
            return
        }

        val endpoint = response.request.url
        Logger.d("Request error. Status code is: $status. Endpoint is: $endpoint.")

        when (status) {
            400 -> {
                // A malformed body makes fromJson throw instead of reaching HTTPException(-1).
                val errorResponse = responseBody.parseErrorResponse()
                val firstError = errorResponse?.outDto?.errors?.firstOrNull()
                // Only the first error is reported. A missing code falls through to HTTPException
                // with -1 rather than the status.
                if (firstError?.code != null) {
                    throw SasanquaException.BusinessException(
                        firstError.code,
                        firstError.doubleRequestToken,
                        firstError.message
                    )
                } else {
                    throw SasanquaException.HTTPException(-1)
                }
            }
            401 -> throw SasanquaException.UnauthorizedException()
            404 -> throw SasanquaException.SystemException()
            407 -> throw SasanquaException.ProxyAuthenticationFailedException()
            412 -> throw SasanquaException.AppVersionException()
            500 -> {
                val errorResponse = responseBody.parseErrorResponse()
                val errors = errorResponse?.outDto?.errors
                if (errors != null) {
                    val errorCodes = errors.map { it.code }
                    if (errorCodes.contains("E-BFF-0026-004")) {
                        throw SasanquaException.PartialMaintenanceException()
                    } else {
                        throw SasanquaException.SystemException()
                    }
                } else {
                    throw SasanquaException.SystemException()
                }
            }
            503 -> {
                val errorResponse = responseBody.parseErrorResponse()
                val errors = errorResponse?.outDto?.errors
                if (errors != null) {
                    val errorCodes = errors.map { it.code }
                    when {
                        errorCodes.contains("E-BFF-0044-001") -> {
                            throw SasanquaException.DailyMaintenanceException()
                        }
                        errorCodes.contains("E-BFF-0045-001") -> {
                            throw SasanquaException.EmergencyMaintenanceException()
                        }
                        errorCodes.contains("E-BFF-0045-002") -> {
                            throw SasanquaException.PartialMaintenanceException()
                        }
                        errorCodes.contains("E-BFF-0003-006") -> {
                            throw SasanquaException.TooManyRequestsError()
                        }
                        errorCodes.contains("E-BFF-0026-003") || errorCodes.contains("E-BFF-0026-005") -> {
                            throw SasanquaException.TooManyRequestsError()
                        }
                        errorCodes.contains("E-BFF-0028-003") || errorCodes.contains("E-BFF-0098-003") -> {
                            throw SasanquaException.TooManyRequestsError()
                        }
                        errorCodes.contains("E-FWK-0004-001") -> {
                            throw SasanquaException.IsOnCircuitBreaker()
                        }
                        else -> {
                            throw SasanquaException.HTTPException(status)
                        }
                    }
                } else {
                    throw SasanquaException.HTTPException(status)
                }
            }
            // Any other error status, e.g. 403 or 502, becomes UnknownException.
            429 -> throw SasanquaException.RequestDropException()
            else -> throw SasanquaException.UnknownException()
        }
    }

    // =========================================================================
    // Request Execution Methods
    // =========================================================================

    /**
     * Executes an HTTP request and parses the response into a type T.
     *
     * Throws appropriate SasanquaException subtypes for various error conditions:
     * - RequestTimeoutException for socket timeouts
     * - ConnectionException for connection aborts or a missing response body
     * - SystemException when the response parses to null
     * - NdpResponseError when the response has no outDto
     * - the status-mapped exceptions of handleErrorResponse for error responses
     */
    protected suspend fun <T> requestForSimpleNdpResponse(
        request: Request,
        responseType: Type
    ): T {
        try {
            // Reading and parsing the body is blocking I/O, so it runs on the IO dispatcher.
            return withContext(Dispatchers.IO) {
                val call = client.newCall(request)
                val response = call.awaitResponse()

                val responseBody = response.body ?: throw SasanquaException.ConnectionException()

                responseBody.use {
                    // This must run before parsing because it consumes the body for 400, 500 and 503.
                    handleErrorResponse(response, responseBody)

                    // responseType is the outDto type, wrapped as NdpResponse<responseType>.
                    val type = Types.newParameterizedType(NdpResponse::class.java, responseType)
                    val adapter: JsonAdapter<NdpResponse<T>> = moshi.adapter(type)
                    val ndpResponse = adapter.fromJson(responseBody.source())
                        ?: throw SasanquaException.SystemException()

                    // A missing or JSON-null outDto is an error, so this function never returns null.
                    ndpResponse.outDto ?: throw SasanquaException.NdpResponseError()
                }
            }
        } catch (e: SocketTimeoutException) {
            // SocketTimeoutException and SocketException are IOException subclasses. They must be
            // caught before the IOException clause, or they would be rethrown unmapped.
            throw SasanquaException.RequestTimeoutException()
        } catch (e: SocketException) {
            // Matching is done on message text. Any other socket failure is rethrown unchanged.
            if (e.message?.contains("Software caused connection abort") == true) {
                throw SasanquaException.ConnectionException()
            }
            throw e
        } catch (e: IOException) {
            // Handle proxy authentication errors that may not reach interceptor
            if (e.message == "Failed to authenticate with proxy") {
                // Equality is exact, so any other IOException message is rethrown as is.
                throw SasanquaException.ProxyAuthenticationFailedException()
            }
            throw e
        }
    }

    /**
     * Executes an HTTP request whose response body is not parsed.
     *
     * Only the status code is checked; a missing response body raises ConnectionException,
     * and network errors are mapped as in requestForSimpleNdpResponse.
     */
    protected suspend fun requestForEmptyNdpResponse(request: Request) {
        try {
            withContext(Dispatchers.IO) {
                val call = client.newCall(request)
                val response = call.awaitResponse()

                val responseBody = response.body ?: throw SasanquaException.ConnectionException()
                responseBody.use { handleErrorResponse(response, it) }
            }
        } catch (e: SocketTimeoutException) {
            throw SasanquaException.RequestTimeoutException()
        } catch (e: SocketException) {
            if (e.message?.contains("Software caused connection abort") == true) {
                throw SasanquaException.ConnectionException()
            } else {
                throw e
            }
        } catch (e: IOException) {
            // Handle proxy authentication errors that may not reach interceptor
            if (e.message == "Failed to authenticate with proxy") {
                throw SasanquaException.ProxyAuthenticationFailedException()
            }
            throw e
        }
    }

    // =========================================================================
    // The names some API classes use for the members above
    // =========================================================================

    protected val HTTPClient: OkHttpClient
        get() = client

    protected fun getMoshi(): Moshi = moshi

    protected fun emptyRequestBody(): RequestBody = jsonRequestBody()

    protected fun createRequest(url: String, method: String, parameters: Map<String, Any?>? = null): Request =
        buildRequest(url, method, parameters)

    protected suspend fun <T> executeForResult(request: Request, responseType: Type): T =
        requestForSimpleNdpResponse(request, responseType)

    protected suspend fun execute(request: Request) = requestForEmptyNdpResponse(request)
}
