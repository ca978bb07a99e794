/*
 * Builds a FollowSetting from a raw result. It returns null when the type name or either flag is
 * absent, or when valueOf rejects the type name, whose exception is caught.
 */
package app.follow

import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.models.FollowSetting
import jp.ne.alravel.sasanqua.models.FollowSettingResult

fun FollowSettingResult.toFollowSetting(): FollowSetting? {
    val followType = followType?: return null
    val isFollowEnabled = isFollowEnabled?: return null
    val isPushEnabled = isPushEnabled?: return null
    return try {
        FollowSetting(
            followType = FollowType.valueOf(followType),
            isFollowEnabled = isFollowEnabled,
            isPushEnabled = isPushEnabled
        )
    } catch (ex: Exception) {
        null
    }
}
