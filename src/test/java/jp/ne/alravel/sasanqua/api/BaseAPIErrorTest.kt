/*
 * Checks how TradeAppApi.getLoginInsertion turns an error response into an exception. An OkHttp
 * client answers every call with a fixed status and JSON body, errorOf captures what the call
 * throws, and the test matches the exception type and its error code.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.errors.SasanquaException
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How a server error reaches the screens: the status and error code pick the exception. */
@RunWith(RobolectricTestRunner::class)
class BaseAPIErrorTest {

    /**
     * The interceptor builds the response itself and never calls chain.proceed, so no request
     * leaves the machine, whatever URL the API uses.
     */
    private fun clientAnswering(status: Int, body: String) = OkHttpClient.Builder()
        .addInterceptor { chain ->
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(status)
                .message("status $status")
                .body(body.toResponseBody("application/json".toMediaType()))
                .build()
        }
        .build()

    private fun errorOf(status: Int, body: String): Exception {
        try {
            // runBlocking runs the suspend call on this thread, so its exception reaches the catch
            // block here.
            runBlocking { TradeAppApi(clientAnswering(status, body)).getLoginInsertion() }
        } catch (e: Exception) {
            return e
        }
        // fail always throws; the throw after it only satisfies the Exception return type.
        fail("no error")
        throw AssertionError()
    }

    @Test
    fun maintenanceAndBusinessErrorsAreTold() {
        val maintenance = """{"outDto":{"errors":[{"code":"E-BFF-0044-001","message":"maintenance"}]}}"""
        // A 503 with that error code is expected to become DailyMaintenanceException.
        assertTrue(errorOf(503, maintenance) is SasanquaException.DailyMaintenanceException)

        val business = """{"outDto":{"errors":[{"code":"E-BFF-0038-001","message":"no"}]}}"""
        // A 400 with a code is expected to become BusinessException carrying the same code.
        val error = errorOf(400, business)
        assertTrue(error is SasanquaException.BusinessException)
        assertTrue((error as SasanquaException.BusinessException).errorCode == "E-BFF-0038-001")
        // A 401 with an empty JSON object is expected to become UnauthorizedException.
        assertTrue(errorOf(401, "{}") is SasanquaException.UnauthorizedException)
    }
}
