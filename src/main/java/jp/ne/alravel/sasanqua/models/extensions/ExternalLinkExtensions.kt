/*
 * Pulls the id query parameter from the link's URL, giving null when either is absent or parsing
 * throws.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.net.Uri
import jp.ne.alravel.sasanqua.models.ExternalLink

fun ExternalLink.getQueryReportPreviewId(): String? {
    return try {
        this.url?.let {
            Uri.parse(it).getQueryParameter("id")
        }
    } catch (e: Exception) {
        null
    }
}
