/*
 * Routes three WebView events: a failed main-frame load hides the WebView, links followed by a
 * user gesture go to the external opener, and HTTP auth challenges are answered only for the proxy
 * host. The client holds no state beyond its two collaborators.
 */
package jp.ne.alravel.sasanqua.view.components

import android.util.Log
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator

import simplex.laguna.ui.utils.LgWebViewClient

class RawWebViewClient(
    private val urlOpenable: ExternalUrlOpener,
    private val proxyCredentialProvider: ProxyAuthenticator
) : LgWebViewClient() {

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Hide the page when the main frame itself failed to load
        if (request?.isForMainFrame == true) {
            // A null view cannot be hidden, and returning here also skips the superclass error
            // handling for this request.
            if (view == null) {
                return
            }
            view.visibility = View.GONE
        }
        super.onReceivedError(view, request, error)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        request ?: return false
        // Only gesture-driven requests are intercepted; redirects and script navigations without a
        // gesture return false and load inside the WebView.
        if (request.hasGesture()) {
            request.url?.toString()?.let { url ->
                try {
                    urlOpenable.openUrl(url)
                } catch (e: Exception) {
                    Log.w("RawWebViewClient", "Failed to open url externally", e)
                }
                // True is returned even when opening failed, so a tapped link is never loaded
                // here; a request with a null URL falls through to false.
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
        // The stored credentials are the proxy's: any other host's challenge is cancelled.
        if (!proxyCredentialProvider.isProxy(host)) {
            handler?.cancel()
            return
        }
        proxyCredentialProvider.withCredentials { id, password ->
            handler?.proceed(id, password)
        }
    }
}
