/*
 * Builds a contract trade message from a bundle whose notificationType names CONTRACT and which
 * carries a trade type and an order accept number. Unknown or missing values yield null.
 */
package app.binding.messageconverter

import android.os.Bundle
import app.login.state.LoginSessionManager
import jp.ne.alravel.sasanqua.enums.NotificationContractTradeType
import jp.ne.alravel.sasanqua.enums.NotificationType
import jp.ne.alravel.sasanqua.messaging.ContractTradeMessage
import jp.ne.alravel.sasanqua.messaging.Message

class ContractBundleConverter(private val loginSessionHolder: LoginSessionManager) : BundleConverter {
    override fun convert(bundle: Bundle): Message? {
        val type = bundle.getString("notificationType") ?: return null
        return try {
            // valueOf matches the enum constant name, not fromValue as other converters use, and
            // throws IllegalArgumentException for an unknown name, which the catch turns into
            // null.
            if (NotificationType.valueOf(type) !== NotificationType.CONTRACT) {
                return null
            }
            val tradeType = bundle.getString("tradeType") ?: return null
            val orderAcceptNo = bundle.getString("orderAcceptNo") ?: return null
            // An unrecognized tradeType also throws inside valueOf and ends in the same catch, so
            // the result is null rather than a crash.
            ContractTradeMessage(
                !loginSessionHolder.isLoggedIn(),
                NotificationContractTradeType.valueOf(tradeType),
                orderAcceptNo
            )
        } catch (_: IllegalArgumentException) {
            return null
        }
    }
}
