/*
 * Serves the version repository by forwarding each call to the system API on `ndpClient` and
 * returning its result. The support-version query is always made for the Android channel.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.SystemApi as SystemControllerAPI
import jp.ne.alravel.sasanqua.enums.ChannelType
import jp.ne.alravel.sasanqua.models.SupportVersionInfoResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

internal class SystemRepositoryImpl(override val kodein: Kodein) : NdpClientHolder(kodein), VersionRepository {

    private val api by newInstance { SystemControllerAPI(ndpClient) }

    override suspend fun fetchVersionName(): String {
        return api.getBaseDate()
    }

    override suspend fun fetchSupportVersionInfo(): SupportVersionInfoResult {
        return api.getSupportVersionInfo(channel = ChannelType.ANDROID)
    }

    override suspend fun fetchVersionCode(): String {
        return api.getServerDateTime()
    }
}
