/*
 * A web view client that reports page state to FintosContentHeightWebView through its subjects and
 * routes navigation. A finished load clears the error flag and collapses the height for onDraw to
 * regrow, while main-frame and SSL failures raise the error flag. User-initiated links go to the
 * WebNavigationListener, and auth challenges are answered only for the proxy host.
 */
package jp.ne.alravel.sasanqua.view.components

import android.annotation.SuppressLint
import android.net.http.SslError
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.utils.LgWebViewClient

internal class FintosContentHeightWebViewClient(
    private val urlOpenable: ExternalUrlOpener,
    private val proxyCredentialProvider: ProxyAuthenticator,
    private val delegate: WebNavigationListener,
) : LgWebViewClient() {

    @SuppressLint("SetJavaScriptEnabled")
    private fun resetWebView(view: WebView) {
        view.settings.javaScriptEnabled = false
        view.settings.javaScriptEnabled = true
        view.loadUrl("about:blank") // need to clear html
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        val webView = (view as? FintosContentHeightWebView) ?: return

        // enableEmptyView is pushed true on success as well as on failure; only errorOccurred
        // tells the two apart.
        webView.enableEmptyView.onNext(true)
        webView.errorOccurred.onNext(false)

        // Collapse the height; onDraw grows it to the content height again
        webView.mergeStyle { height = webView.context.dip(1) }
        webView.requestLayout()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Don't handle subresource error
        if (request?.isForMainFrame != true || view == null) {
            return
        }

        resetWebView(view)
        // GONE is applied before the type check, so any WebView is hidden, but the flags reach
        // only a FintosContentHeightWebView.
        view.visibility = View.GONE

        val webView = (view as? FintosContentHeightWebView) ?: return
        webView.enableEmptyView.onNext(true)
        webView.errorOccurred.onNext(true)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Any certificate error cancels the load, and the view shows the same error state as a
        // main-frame failure.
        handler.cancel()
        val webView = (view as? FintosContentHeightWebView) ?: return
        webView.enableEmptyView.onNext(true)
        webView.errorOccurred.onNext(true)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (request == null) {
            return false
        }
        // Loads without a user gesture return false and proceed inside the WebView.
        if (!request.hasGesture()) {
            return false
        }

        // handleUrl gets the first claim and shouldBlockUrl the second, and only what neither
        // takes reaches onWebRequest. Every gesture-driven request returns true, so the WebView
        // itself does not navigate to it.
        if (delegate.handleUrl(request.url)) {
            return true
        }

        if (delegate.shouldBlockUrl(request.url)) {
            return true
        }

        delegate.onWebRequest(request)
        return true
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?,
    ) {
        // The stored credentials are the proxy's: any other host's challenge is cancelled. A null
        // handler leaves the request unanswered.
        if (!proxyCredentialProvider.isProxy(host)) {
            handler?.cancel()
            return
        }
        proxyCredentialProvider.withCredentials { id, password ->
            handler?.proceed(id, password)
        }
    }
}
