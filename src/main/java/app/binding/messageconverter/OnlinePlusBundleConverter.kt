/*
 * Converts an ONLINE_PLUS notification bundle into either a notice message or, without a notice
 * id, a plain URL message. The type and kind must resolve and redirectUrl must exist, otherwise
 * null is returned.
 */
package app.binding.messageconverter

import android.os.Bundle
import app.login.state.LoginSessionManager
import jp.ne.alravel.sasanqua.enums.NotificationType
import jp.ne.alravel.sasanqua.enums.OnlinePlusNotificationType
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.OnlinePlusNoticeMessage
import jp.ne.alravel.sasanqua.messaging.UrlMessage

class OnlinePlusBundleConverter(private val loginSessionHolder: LoginSessionManager) : BundleConverter {
    override fun convert(bundle: Bundle): Message? {
        val type = bundle.getString("notificationType")?.let { NotificationType.fromValue(it) } ?: return null
        if (type != NotificationType.ONLINE_PLUS) {
            return null
        }
        // kind is required even when the result will be a UrlMessage that never uses it.
        val kind = bundle.getString("kind")?.let { OnlinePlusNotificationType.fromValue(it) } ?: return null
        // redirectUrl is required even when a noticeId is present and the URL is not passed on.
        val redirectUrl = bundle.getString("redirectUrl") ?: return null
        // With no noticeId the redirect URL alone is returned, and that message carries no login
        // flag.
        val noticeId = bundle.getString("noticeId") ?: return UrlMessage(redirectUrl)
        return OnlinePlusNoticeMessage(
            !loginSessionHolder.isLoggedIn(),
            noticeId,
            kind
        )
    }
}
