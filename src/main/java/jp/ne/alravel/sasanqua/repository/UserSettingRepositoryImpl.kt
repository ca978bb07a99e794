/*
 * Implements PushSettingRepository by reading and updating push settings through a PushSettingAPI
 * on the getNdpClient2 client; the update call's result is discarded.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.PushSettingAPI as UserSettingControllerAPI
import jp.ne.alravel.sasanqua.models.PushSettingParamV2
import jp.ne.alravel.sasanqua.models.PushSettingResult

import org.kodein.di.Kodein
import org.kodein.di.newInstance

class UserSettingRepositoryImpl(override val kodein: Kodein) : NdpClientHolder(kodein), PushSettingRepository {
    override suspend fun fetchPushSetting(): PushSettingResult = api.fetchPushSetting()

    override suspend fun updatePushSetting(param: PushSettingParamV2) {
        api.updatePushSetting(param)
    }

    /**
     * Built lazily on first access by Kodein's newInstance delegate.
     */
    private val api: UserSettingControllerAPI by newInstance { UserSettingControllerAPI(getNdpClient2()) }
}
