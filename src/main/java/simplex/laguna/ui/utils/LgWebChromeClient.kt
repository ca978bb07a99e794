/*
 * A web chrome client that stops JavaScript alert dialogs from showing and passes window-close
 * events to an optional handler after the default handling runs.
 */
package simplex.laguna.ui.utils

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

open class LgWebChromeClient : WebChromeClient() {
    private var jsAlertHandler:
        ((WebView, String, String, JsResult) -> Boolean)? = null

    private var closeWindowHandler: ((WebView?) -> Unit)? = null

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        closeWindowHandler?.invoke(window)
    }

    /**
     * The result is cancelled before any handler runs, so a handler always receives an
     * already-cancelled result. Returning true tells WebView the alert was handled, so no dialog
     * appears.
     */
    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // Suppress the alert popup
        result.cancel()

        val handler = jsAlertHandler
        if (handler != null) return handler(view, url, message, result)

        return true
    }
}
