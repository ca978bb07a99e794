/*
 * Serializable result holding two push notification flags, each nullable with a null default.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class PushSettingResult(
    val announcementNotificationEnabled: Boolean? = null,
    val contractNotificationEnabled: Boolean? = null
): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}

/**
 * Sample with both flags true; the receiver's own values are ignored.
 */
fun PushSettingResult.makeMockInstance(): PushSettingResult = PushSettingResult(
    true, true
)
