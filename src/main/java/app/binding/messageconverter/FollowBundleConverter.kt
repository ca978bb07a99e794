/*
 * Builds a follow message from a bundle whose notificationType names FOLLOW and which carries a
 * followType string; anything else yields null.
 */
package app.binding.messageconverter

import android.os.Bundle
import app.login.state.LoginSessionManager
import jp.ne.alravel.sasanqua.enums.NotificationType
import jp.ne.alravel.sasanqua.messaging.FollowMessage
import jp.ne.alravel.sasanqua.messaging.Message

class FollowBundleConverter(private val loginSessionHolder: LoginSessionManager) : BundleConverter {
    override fun convert(bundle: Bundle): Message? {
        val type = bundle.getString("notificationType") ?: return null
        // followType is required before the type is checked, so a bundle lacking it returns null
        // whatever its type.
        val followType = bundle.getString("followType") ?: return null
        return try {
            // valueOf matches the constant name exactly; an unknown name throws and is caught
            // below as null.
            if (NotificationType.valueOf(type) !== NotificationType.FOLLOW) {
                return null
            }
            FollowMessage(!loginSessionHolder.isLoggedIn(), followType)
        } catch (_: IllegalArgumentException) {
            return null
        }
    }
}
