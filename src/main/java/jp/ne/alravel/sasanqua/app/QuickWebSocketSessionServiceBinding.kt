/*
 * Creates a new QuickWebSocketSessionService on each invoke, passing the kodein from the given
 * DKodein.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.QuickWebSocketSessionService
import org.kodein.di.DKodein

internal object QuickWebSocketSessionServiceBinding : (DKodein) -> QuickWebSocketSessionService {
    override fun invoke(singleton: DKodein): QuickWebSocketSessionService {
        return QuickWebSocketSessionService(singleton.kodein)
    }
}
