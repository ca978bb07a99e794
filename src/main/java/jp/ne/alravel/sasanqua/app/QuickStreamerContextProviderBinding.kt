/*
 * Builds a QuickStreamerContextProvider per invoke, constructing it with the kodein obtained from
 * the DKodein parameter.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.websocket.QuickStreamerContextProvider
import org.kodein.di.DKodein

internal object QuickStreamerContextProviderBinding : (DKodein) -> QuickStreamerContextProvider {
    override fun invoke(singleton: DKodein): QuickStreamerContextProvider {
        return QuickStreamerContextProvider(singleton.kodein)
    }
}
