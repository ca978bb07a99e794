/*
 * Builds an exchange message for a PRICE_ALERT notification bundle. Only the code is required;
 * exchange and short name are optional and passed as null when absent.
 */
package app.binding.messageconverter

import android.os.Bundle
import app.login.state.LoginSessionManager
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.NotificationType
import jp.ne.alravel.sasanqua.messaging.ExchangeMessage
import jp.ne.alravel.sasanqua.messaging.Message

class PriceAlertBundleConverter(private val loginSessionHolder: LoginSessionManager) : BundleConverter {
    override fun convert(bundle: Bundle): Message? {
        val type = bundle.getString("notificationType")?.let { NotificationType.fromValue(it) } ?: return null
        if (type !== NotificationType.PRICE_ALERT) {
            return null
        }
        // Without a code the bundle is rejected, since it is the single mandatory field.
        val code = bundle.getString("code") ?: return null
        // An absent key or a value that fromValue cannot resolve leaves exchange null instead of
        // rejecting the bundle.
        val exchange = bundle.getString("exchange")?.let { ExchangeType.fromValue(it) }
        val shortName = bundle.getString("shortName")
        return ExchangeMessage(
            !loginSessionHolder.isLoggedIn(),
            code,
            exchange,
            shortName
        )
    }
}
