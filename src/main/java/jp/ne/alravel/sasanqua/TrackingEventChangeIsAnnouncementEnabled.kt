/*
 * Takes the switch state as a Boolean and, when invoked, writes it as a string under
 * is_announcement_enabled in the supplied TrackingParams.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：お知らせ設定のON/OFF
 *
 * @param isAnnouncementEnabled ON/OFFの設定値 (true: ON、false: OFF)
 */
class TrackingEventChangeIsAnnouncementEnabled(
    private val isAnnouncementEnabled: Boolean
) : (TrackingParams, Context) -> Unit {
    override fun invoke(p1: TrackingParams, p2: Context) {
        p1.run {
            // toString yields "true" or "false".
            putString("is_announcement_enabled", isAnnouncementEnabled.toString())
        }
    }
}
