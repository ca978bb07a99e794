/*
 * Web view client for WebContentHeightWebView. A finished page reapplies the last measured height
 * and clears the error flag. A main-frame load error or an SSL error raises both the empty-view
 * and error flags. Tapped links open through ExternalUrlOpener instead of navigating in place.
 * HTTP auth is answered only for the proxy host, with credentials from ProxyAuthenticator.
 */
package jp.ne.alravel.sasanqua.view.components

import android.annotation.SuppressLint
import android.net.http.SslError
import android.util.Log
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator
import org.jetbrains.anko.dip
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.utils.LgWebViewClient

internal class WebContentHeightWebViewClient(
    private val urlOpenable: ExternalUrlOpener,
    private val proxyCredentialProvider: ProxyAuthenticator
) : LgWebViewClient() {

    @SuppressLint("SetJavaScriptEnabled")
    private fun WebView.resetWebView() {
        // The failed page is replaced with about:blank before the view is hidden, and JavaScript
        // ends up enabled again afterwards.
        settings.javaScriptEnabled = false
        settings.javaScriptEnabled = true
        loadUrl("about:blank")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        (view as? WebContentHeightWebView)?.let { contentHeightView ->
            contentHeightView.enableEmptyView.onNext(true)
            contentHeightView.errorOccurred.onNext(false)

            contentHeightView.mergeStyle {
                // Uses lastContentHeight, the value recorded in onDraw, so the view keeps its
                // measured size once loading ends.
                height = contentHeightView.context.dip(contentHeightView.lastContentHeight)
            }
            // WebView を再描画する
            contentHeightView.requestLayout()
        }
    }

    override fun onReceivedError(view: WebView?, req: WebResourceRequest?, rerr: WebResourceError?) {
        // A null request also counts as not main-frame and is ignored.
        if (req?.isForMainFrame != true) {
            return // Ignore errors in sub-frames.
        }
        if (view == null) {
            return
        }
        view.resetWebView()
        view.visibility = View.GONE

        (view as? WebContentHeightWebView)?.apply {
            enableEmptyView.onNext(true)
            errorOccurred.onNext(true)
        }
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        (view as? WebContentHeightWebView)?.apply {
            enableEmptyView.onNext(true)
            errorOccurred.onNext(true)
        }
        // The flags are raised before cancelling, so observers switch to the error state for this
        // load.
        handler.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, req: WebResourceRequest?): Boolean {
        if (req?.hasGesture() == true) {
            // A gesture navigation with a null URL skips this block and falls through to return
            // false.
            req.url?.toString()?.let { url ->
                try {
                    urlOpenable.openUrl(url)
                } catch (e: Exception) {
                    Log.w("WebContentHeightWebViewClient", "Failed to open url externally", e)
                }
                // True is returned even when opening fails, so a tapped link never loads inside
                // the web view. The failure is only logged.
                return true
            }
        }
        return false
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        // The stored credentials are the proxy's: any other host's challenge is cancelled. For the
        // proxy it proceeds only if the provider invokes the callback.
        if (!proxyCredentialProvider.isProxy(host)) {
            handler?.cancel()
            return
        }
        proxyCredentialProvider.withCredentials { id, password ->
            handler?.proceed(id, password)
        }
    }
}
