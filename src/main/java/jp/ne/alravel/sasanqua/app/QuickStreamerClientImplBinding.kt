/*
 * Creates a QuickStreamerClientImpl, the concrete class, from the given DKodein's kodein on each
 * invoke.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.websocket.QuickStreamerClientImpl
import org.kodein.di.DKodein

internal object QuickStreamerClientImplBinding : (DKodein) -> QuickStreamerClientImpl {
    override fun invoke(singleton: DKodein): QuickStreamerClientImpl {
        return QuickStreamerClientImpl(singleton.kodein)
    }
}
