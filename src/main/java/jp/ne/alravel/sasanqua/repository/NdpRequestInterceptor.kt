/*
 * Adds headers to each outgoing request and then passes it down the chain. First comes an
 * authorization header from the current session's id token, then common, OS version, app version
 * and device model headers. Each helper is handed the builder returned by the step before it. The
 * request that is sent is built from watchedRequest.
 */
package jp.ne.alravel.sasanqua.repository

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import app.login.state.LoginSessionManager
import java.io.IOException

/**
 * Interceptor for add a request header to ndp request
 */
class NdpRequestInterceptor(private val sessionHolder: LoginSessionManager, private val appVersion: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        val watchedRequest = original.newBuilder()

        val session = sessionHolder.currentSession

        // The session can be null, and then the token passed is null too. The lambda tells
        // applyAuthorization how to set a token on the builder.
        val authenticationIntercepted: Request.Builder =
            applyAuthorization(watchedRequest, session?.idToken) {
                    builder: Request.Builder, token: String -> authorizationHeader(builder, token)
            }

        // Add common header
        val commonIntercepted: Request.Builder =
            addCommonHeaders(authenticationIntercepted)
        // Add os version header
        val osVersionIntercepted: Request.Builder =
            addOsVersionHeader(commonIntercepted, Build.VERSION.RELEASE)
        // Add app version header
        val appVersionIntercepted: Request.Builder =
            addAppVersionHeader(osVersionIntercepted, appVersion)
        // Add terminal name header
        val model: String = Build.MODEL
        addDeviceModelHeader(appVersionIntercepted, model)

        // This is built from the first builder, not from the builder the last helper returned.
        val request = watchedRequest.build()

        return chain.proceed(request)
    }
}
