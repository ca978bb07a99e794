/*
 * Routes the WebView's custom view requests into a CustomViewContainerApi. Showing posts the view
 * onto the WebView's message queue before adding it, and hiding clears the container. If the
 * WebView is no longer held, nothing is added.
 */
package app.webview

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.customview.CustomViewContainerApi
import jp.ne.alravel.sasanqua.utils.WeakReferenceDelegate

class FullscreenChromeClient(
    webView: WebView,
    private val customViewContainer: CustomViewContainerApi
) : WebChromeClient() {
    private var webView: WebView? by WeakReferenceDelegate(webView)

    override fun onHideCustomView() {
        super.onHideCustomView()
        customViewContainer.clearViews()
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        webView?.post { customViewContainer.addView(view) } ?: return
    }
}
