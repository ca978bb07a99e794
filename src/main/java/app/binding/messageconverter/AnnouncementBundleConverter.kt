/*
 * Turns a notification bundle into an announcement message when its type resolves to ANNOUNCEMENT
 * and an announcement id is present; any other bundle yields null so a composite converter can try
 * the next one.
 */
package app.binding.messageconverter

import android.os.Bundle
import app.login.state.LoginSessionManager
import jp.ne.alravel.sasanqua.enums.NotificationType
import jp.ne.alravel.sasanqua.messaging.AnnouncementMessage
import jp.ne.alravel.sasanqua.messaging.Message

class AnnouncementBundleConverter(private val loginSessionHolder: LoginSessionManager) : BundleConverter {
    override fun convert(bundle: Bundle): Message? {
        // A missing key and a null from fromValue both end the conversion with null.
        val type = bundle.getString("notificationType")?.let { NotificationType.fromValue(it) } ?: return null
        if (type !== NotificationType.ANNOUNCEMENT) {
            return null
        }
        val announcementId = bundle.getString("announcementId") ?: return null
        // The first argument is the negation of isLoggedIn(), read at the moment convert runs.
        return AnnouncementMessage(
            !loginSessionHolder.isLoggedIn(),
            announcementId
        )
    }
}
