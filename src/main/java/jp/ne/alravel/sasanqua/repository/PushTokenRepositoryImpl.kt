/*
 * Sends the given token to the push-token API's registration call, tagged with
 * ChannelType.ANDROID, using a lazily built client on the inherited ndpClient.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.PushTokenAPI as PushTokenControllerAPI
import jp.ne.alravel.sasanqua.enums.ChannelType
import jp.ne.alravel.sasanqua.models.RegisterPushTokenParam
import org.kodein.di.Kodein
import org.kodein.di.newInstance

internal class PushTokenRepositoryImpl(override val kodein: Kodein) : PushTokenRepository, NdpClientHolder(kodein) {

    private val api by newInstance { PushTokenControllerAPI(ndpClient) }

    override suspend fun unregisterToken(token: String) {
        api.registerPushToken(RegisterPushTokenParam(ChannelType.ANDROID, token))
    }
}
