/*
 * Serializable pair of push notification flags, each nullable and defaulting to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class PushSettingParamV2(
    val announcementNotificationEnabled: Boolean? = null,
    val contractNotificationEnabled: Boolean? = null
): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}

/**
 * Sample with both flags true, passed by position: announcement first, then contract.
 */
fun PushSettingParamV2.makeMockInstance(): PushSettingParamV2 = PushSettingParamV2(
    true, true
)
