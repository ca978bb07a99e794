/*
 * Recognizes custom-scheme links on the portal host whose path is exactly /weeklyletter and
 * answers with a login notify message.
 */
package app.binding.messageconverter

import android.net.Uri
import app.login.state.LoginSessionManager
import jp.ne.alravel.sasanqua.messaging.LoginNotifyMessage
import jp.ne.alravel.sasanqua.messaging.Message

class WeeklyLetterUriConverter(private val loginSessionHolder: LoginSessionManager) : UriConverter {
    override fun convert(uri: Uri): Message? {
        if (uri.scheme != "com.example.securitiesapp") {
            return null
        }
        if (uri.host != "portal.securities.example") {
            return null
        }
        if (uri.path != "/weeklyletter") {
            return null
        }
        // Only the not-logged-in flag is passed on; query and fragment are ignored.
        return LoginNotifyMessage(!loginSessionHolder.isLoggedIn())
    }
}
