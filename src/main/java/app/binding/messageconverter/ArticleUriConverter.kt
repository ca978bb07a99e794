/*
 * Maps a custom-scheme link on the portal host with path exactly /article to an article message
 * carrying its id query parameter; a different scheme, host or path, or a missing id, yields null.
 */
package app.binding.messageconverter

import android.net.Uri
import app.login.state.LoginSessionManager
import jp.ne.alravel.sasanqua.messaging.ArticleMessage
import jp.ne.alravel.sasanqua.messaging.Message

class ArticleUriConverter(private val loginSessionHolder: LoginSessionManager) : UriConverter {
    override fun convert(uri: Uri): Message? {
        if (uri.scheme != "com.example.securitiesapp") {
            return null
        }
        if (uri.host != "portal.securities.example") {
            return null
        }
        if (uri.path != "/article") {
            return null
        }
        // An exception while reading the query, such as on an opaque URI, becomes null, as does an
        // absent id.
        val id = try {
            uri.getQueryParameter("id")
        } catch (_: Exception) {
            return null
        } ?: return null
        return ArticleMessage(
            !loginSessionHolder.isLoggedIn(),
            id)
    }
}
