/*
 * Maps a custom-scheme link on the portal host with path exactly /report to a report message
 * carrying its id query parameter; a different scheme, host or path, or a missing id, yields null.
 */
package app.binding.messageconverter

import android.net.Uri
import app.login.state.LoginSessionManager
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.ReportMessage

class ReportUriConverter(private val loginSessionHolder: LoginSessionManager) : UriConverter {
    override fun convert(uri: Uri): Message? {
        if (uri.scheme != "com.example.securitiesapp") {
            return null
        }
        if (uri.host != "portal.securities.example") {
            return null
        }
        if (uri.path != "/report") {
            return null
        }
        // Exceptions while reading the query, such as on an opaque URI, become null, as does a
        // missing id.
        val id = try {
            uri.getQueryParameter("id")
        } catch (_: Exception) {
            return null
        } ?: return null
        return ReportMessage(
            !loginSessionHolder.isLoggedIn(),
            id)
    }
}
