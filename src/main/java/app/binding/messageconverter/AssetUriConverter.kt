/*
 * Recognizes https links on the link host whose path is exactly /asset and answers with a login
 * sync message.
 */
package app.binding.messageconverter

import android.net.Uri
import app.login.state.LoginSessionManager
import jp.ne.alravel.sasanqua.messaging.LoginSyncMessage
import jp.ne.alravel.sasanqua.messaging.Message

class AssetUriConverter(private val loginSessionHolder: LoginSessionManager) : UriConverter {
    override fun convert(uri: Uri): Message? {
        if (uri.scheme != "https") {
            return null
        }
        if (uri.host != "securitiesapp.link.example") {
            return null
        }
        if (uri.path != "/asset") {
            return null
        }
        // Only the not-logged-in flag is passed on; query and fragment of the URI are ignored.
        return LoginSyncMessage(!loginSessionHolder.isLoggedIn())
    }
}
