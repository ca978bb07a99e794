/*
 * Helpers for building views in code. The two add functions each create a child container, run the
 * caller's init block on it, and then attach it to the receiver with AnkoInternals.addView.
 * setupWebView prepares a NonRedirectWebView: it turns on JavaScript, uses a transparent
 * background, hides scroll bars, makes it full width and wrap height, and sets an
 * LgWebChromeClient.
 */
package jp.ne.alravel.sasanqua.view.extensions

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.LinearLayout
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.utils.LgWebChromeClient
import simplex.laguna.ui.views.NonRedirectWebView
import kc.StyledFrameLayout
import kc.yogaNode as layoutStyle

/**
 * init runs with the new vertical layout as receiver before AnkoInternals.addView receives it.
 */
fun ViewGroup.addVerticalLinearLayout(init: ViewGroup.() -> Unit) {
    LinearLayout(AnkoInternals.getContext(this)).apply {
        orientation = LinearLayout.VERTICAL
        init()
    }.also { AnkoInternals.addView(this, it) }
}

/**
 * WebViewの設定を行う拡張関数
 */
@SuppressLint("SetJavaScriptEnabled")
fun NonRedirectWebView.setupWebView() {
    with(settings) {
        javaScriptEnabled = true
        useWideViewPort = true
        loadWithOverviewMode = true
        // LOAD_NO_CACHE makes the WebView load from the network each time instead of from its
        // cache.
        cacheMode = WebSettings.LOAD_NO_CACHE
    }
    setBackgroundColor(Color.TRANSPARENT)
    isVerticalScrollBarEnabled = false
    isHorizontalScrollBarEnabled = false
    // These are LinearLayout.LayoutParams, so they fit a LinearLayout parent.
    layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
    )
    webChromeClient = LgWebChromeClient()
}

fun ViewGroup.addFitHeightView(init: ViewGroup.() -> Unit) {
    StyledFrameLayout(AnkoInternals.getContext(this)).apply {
        // The layout node is enabled and a null style is applied before init runs, so any settings
        // made in init come after these defaults.
        layoutStyle().setEnabled(true)
        applyStyle(null)
        fitSizeToBoundHeight = false
        init()
    }.also { AnkoInternals.addView(this, it) }
}
