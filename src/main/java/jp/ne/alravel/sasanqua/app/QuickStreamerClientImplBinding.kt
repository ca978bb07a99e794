package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.websocket.QuickStreamerClientImpl
import org.kodein.di.DKodein as k_2

/**
 * Builds the concrete QuickStreamerClientImpl class and passes it the container.
 */
internal object QuickStreamerClientImplBinding : (k_2) -> QuickStreamerClientImpl {
    override fun invoke(singleton: k_2): QuickStreamerClientImpl {
        return QuickStreamerClientImpl(singleton.kodein)
    }
}
