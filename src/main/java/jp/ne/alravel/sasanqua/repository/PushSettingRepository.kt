/*
 * Declares a suspending fetch of the push setting and an update that returns nothing.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.PushSettingParamV2
import jp.ne.alravel.sasanqua.models.PushSettingResult

interface PushSettingRepository {
    suspend fun fetchPushSetting(): PushSettingResult

    suspend fun updatePushSetting(param: PushSettingParamV2)
}
