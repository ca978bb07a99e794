package simplex.laguna.ui.views

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebView that loads followed links itself instead of handing them to another app.
 */
open class NonRedirectWebView(ctx: Context) : WebView(ctx) {
    init {
        webViewClient = NoNavigationWebViewClient()
    }

    class NoNavigationWebViewClient : WebViewClient() {
        /**
         * Returning false lets this WebView load the request itself instead of handing it to
         * another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return false
        }
    }
}
