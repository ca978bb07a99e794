/*
 * Callbacks for deciding whether a URI is blocked or handled, and for observing web resource
 * requests.
 */
package jp.ne.alravel.sasanqua.view.components

import android.net.Uri
import android.webkit.WebResourceRequest

interface WebNavigationListener {
    fun shouldBlockUrl(uri: Uri): Boolean
    fun onWebRequest(request: WebResourceRequest)
    fun handleUrl(uri: Uri): Boolean
}
