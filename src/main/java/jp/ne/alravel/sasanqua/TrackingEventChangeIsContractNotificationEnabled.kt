/*
 * Holds the on/off state as a Boolean, and invoking it stores that state under
 * is_contract_notification_enabled in the TrackingParams it receives.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：約定通知設定のON/OFF
 *
 * @param isContractNotificationEnabled ON/OFFの設定値(true: ON、false: OFF)
 */
class TrackingEventChangeIsContractNotificationEnabled(
    private val isContractNotificationEnabled: Boolean
) : (TrackingParams, Context) -> Unit {
    override fun invoke(p1: TrackingParams, p2: Context) {
        p1.run {
            // Boolean.toString turns true into "true" and false into "false", because only
            // putString is used here.
            putString("is_contract_notification_enabled", isContractNotificationEnabled.toString())
        }
    }
}
