package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.websocket.QuickStreamerContextProvider
import org.kodein.di.DKodein as k_2

/**
 * Passes the whole container to QuickStreamerContextProvider rather than separate resolved
 * dependencies.
 */
internal object QuickStreamerContextProviderBinding : (k_2) -> QuickStreamerContextProvider {
    override fun invoke(singleton: k_2): QuickStreamerContextProvider {
        return QuickStreamerContextProvider(singleton.kodein)
    }
}
