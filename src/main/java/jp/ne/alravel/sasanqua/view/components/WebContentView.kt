/*
 * Builds a WebContentHeightWebView for inline HTML. It turns on JavaScript and wide-viewport
 * overview mode, disables the cache, makes the background transparent, hides the scrollbars and
 * attaches the height-tracking client. The caller's containerInit can then adjust the view before
 * it is added to the ViewManager and the HTML is loaded.
 */
package jp.ne.alravel.sasanqua.view.components

import android.graphics.Color
import android.view.ViewManager
import android.webkit.WebSettings
import android.webkit.WebView
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.utils.LgWebChromeClient
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.ViewStyler

internal fun ViewManager.webContentView(
    html: String,
    urlOpenable: ExternalUrlOpener,
    proxyCredentialProvider: ProxyAuthenticator,
    containerInit: WebView.() -> Unit = {}
): WebContentHeightWebView {
    val view = WebContentHeightWebView(ViewBuilder.getContext(this))
    ViewStyler.of(view).setEnabled(true)
    view.setStyleRule(null)
    view.settings.apply {
        javaScriptEnabled = true
        useWideViewPort = true
        loadWithOverviewMode = true
        cacheMode = WebSettings.LOAD_NO_CACHE
    }
    view.setBackgroundColor(Color.TRANSPARENT)

    //View設定
    view.isVerticalScrollBarEnabled = false
    view.isHorizontalScrollBarEnabled = false

    view.webChromeClient = LgWebChromeClient()
    view.webViewClient = WebContentHeightWebViewClient(
        urlOpenable, proxyCredentialProvider
    )
    // containerInit runs after the defaults, so any settings or clients it sets replace them.
    view.containerInit()

    ViewBuilder.addView(this, view)

    // loadData treats '#' as the start of a URL fragment, which would cut off the rest of the
    // HTML. Each '#' is therefore percent-encoded, so a colour #fff becomes %23fff.
    val concatHtml = html.replace("#", "%23")
    view.loadData(concatHtml, "text/html; charset=utf-8", "UTF-8")
    return view
}
