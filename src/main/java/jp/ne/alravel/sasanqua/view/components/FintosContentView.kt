/*
 * Builds a FintosContentHeightWebView for a fixed HTML string. It configures settings and clients,
 * runs the caller's init, attaches the view and only then loads the HTML. The view is returned so
 * callers can observe its enableEmptyView and errorOccurred subjects.
 */
package jp.ne.alravel.sasanqua.view.components

import android.graphics.Color
import android.view.ViewManager
import android.webkit.WebSettings
import android.webkit.WebView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator
import kc.yogaNode as style
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.utils.LgWebChromeClient

fun ViewManager.fintosContentView(
    html: String,
    urlOpenable: ExternalUrlOpener,
    proxyCredentialProvider: ProxyAuthenticator,
    delegate: WebNavigationListener,
    containerInit: WebView.() -> Unit = {},
): FintosContentHeightWebView {
    val ctx = ViewBuilder.getContext(this)
    val view = FintosContentHeightWebView(ctx).apply {
        style().flexRoot = true
        applyStyle(null)

        settings.run {
            javaScriptEnabled = true

            useWideViewPort = true

            // 縮小して見える機能（ページのロード完了に実行される）
            loadWithOverviewMode = true

            // Resources are fetched without using the cache on every load.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        // 背景透過
        setBackgroundColor(Color.TRANSPARENT)

        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

        webChromeClient = LgWebChromeClient()
        webViewClient = FintosContentHeightWebViewClient(
            urlOpenable = urlOpenable,
            proxyCredentialProvider = proxyCredentialProvider,
            delegate = delegate,
        )

        // This runs after both clients are installed, so the caller's block can replace them.
        containerInit()
    }
    ViewBuilder.addView(this, view)

    // documentの#はフラグメントとして認識される
    val data = html.replace("#", "%23")
    view.loadData(data, "text/html; charset=utf-8", "UTF-8")
    return view
}
