package jp.ne.alravel.sasanqua.repository

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends every request to the server named by the system property "sasanqua.server" (for example
 * "http://127.0.0.1:8089", the stand-in brokerage server on this machine), keeping its path and
 * query. Without the property, requests go to the hosts the API classes name.
 */
class ServerAddressInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val server = System.getProperty(PROPERTY)?.toHttpUrlOrNull() ?: return chain.proceed(request)
        val url = request.url.newBuilder()
            .scheme(server.scheme)
            .host(server.host)
            .port(server.port)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        const val PROPERTY = "sasanqua.server"
    }
}
