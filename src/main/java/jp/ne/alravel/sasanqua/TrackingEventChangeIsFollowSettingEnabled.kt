/*
 * Carries two Boolean switches and a follow type, and invoking it writes all three into the
 * supplied TrackingParams as strings, so the Booleans arrive as "true" or "false".
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：フォロー設定のON/OFF
 *
 * @param isFollowEnabled ON/OFFの設定値（true: ON、false: OFF）
 * @param isPushEnabled Push配信設定値かどうか（true: ON、false: OFF）
 * @param followType フォローの種類
 */
class TrackingEventChangeIsFollowSettingEnabled(
    private val isFollowEnabled: Boolean,
    private val isPushEnabled: Boolean,
    private val followType: String
): (TrackingParams, Context) -> Unit {
    override fun invoke(p1: TrackingParams, p2: Context) {
        p1.run {
            // The two flags are recorded independently, so any of the four true/false combinations
            // can be sent.
            putString("is_follow_enabled", isFollowEnabled.toString())
            putString("is_push_enabled", isPushEnabled.toString())
            putString("follow_type", followType)
        }
    }

}
