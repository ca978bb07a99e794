/*
 * Turns OkHttp's callback-based asynchronous call into a suspending function: the call is
 * enqueued, and the coroutine resumes with the response or with the IOException.
 */
package jp.ne.alravel.sasanqua.extensions

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

suspend fun OkHttpClient.executeAwait(url: String): Response {
    val request = url.let { Request.Builder().url(it).build() }
    return newCall(request).awaitResponse()
}

/**
 * Any response resumes normally, whatever its HTTP status; the caller owns that response and must
 * close it.
 */
suspend fun Call.awaitResponse(): Response {
    return suspendCoroutine { continuation ->
        enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                continuation.resume(response)
            }

            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }
        })
    }
}
