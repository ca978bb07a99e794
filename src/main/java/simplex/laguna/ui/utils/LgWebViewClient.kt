/*
 * A web view client that exposes page-started, page-finished and load-error events as optional
 * no-argument callbacks. Each override first runs the default WebViewClient behaviour and then
 * invokes its callback. SSL errors go to an optional callback, and the load is cancelled when no
 * callback is set.
 */
package simplex.laguna.ui.utils

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

open class LgWebViewClient : WebViewClient() {
    private var pageFinishedHandler: (() -> Unit)? = null

    private var pageStartedHandler: (() -> Unit)? = null

    private var receivedErrorHandler: (() -> Unit)? = null

    private var sslErrorHandler: SslErrorHandler? = null

    private var sslErrorCallback: ((
        WebView,
        SslErrorHandler,
        SslError
    ) -> Unit)? = null

    /**
     * Each setter replaces the one stored callback, and passing null clears it. The callback
     * receives no view, URL or error details.
     */
    fun setOnPageFinished(callback: (() -> Unit)?) {
        pageFinishedHandler = callback
    }

    fun setOnPageStarted(callback: (() -> Unit)?) {
        pageStartedHandler = callback
    }

    fun setOnReceivedError(callback: (() -> Unit)?) {
        receivedErrorHandler = callback
    }

    override fun onPageFinished(view: WebView?, s: String?) {
        super.onPageFinished(view, s)

        pageFinishedHandler?.invoke()
    }

    override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
        super.onPageStarted(view, s, bitmap)

        pageStartedHandler?.invoke()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)

        receivedErrorHandler?.invoke()
    }

    /**
     * The handler is stored in a field before the callback runs. When sslErrorCallback is null,
     * the safe call yields null and the elvis operator cancels the load. When a callback exists,
     * it returns Unit, which is non-null, so cancel is skipped and the callback must itself
     * proceed or cancel.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        sslErrorHandler = handler

        sslErrorCallback?.invoke(view, handler, error) ?: handler.cancel()
    }

    companion object
}
