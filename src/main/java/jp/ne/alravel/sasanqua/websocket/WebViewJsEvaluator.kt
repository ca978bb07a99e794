/*
 * Turns WebView's callback-based evaluateJavascript into a suspend call that resumes with the
 * callback's result string.
 */
package jp.ne.alravel.sasanqua.websocket

import android.webkit.WebView
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal object WebViewJsEvaluator {

    suspend fun evaluateJavascript(view: WebView, jsCode: String): String {
        return evaluateJavascriptSuspended(view, jsCode)
    }

    private suspend fun evaluateJavascriptSuspended(view: WebView, jsCode: String): String {
        // suspendCoroutine cannot be cancelled, so the caller stays suspended until the WebView
        // invokes the callback.
        return suspendCoroutine { sus ->
            view.evaluateJavascript(jsCode) { value ->
                sus.resume(value)
            }
        }
    }
}
