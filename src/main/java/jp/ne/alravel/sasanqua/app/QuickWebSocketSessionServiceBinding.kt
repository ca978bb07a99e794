package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.QuickWebSocketSessionService
import org.kodein.di.DKodein as k_2

/**
 * Builds QuickWebSocketSessionService from the container. This is the type that
 * QuickWebSocketSessionServiceTypeToken captures.
 */
internal object QuickWebSocketSessionServiceBinding : (k_2) -> QuickWebSocketSessionService {
    override fun invoke(singleton: k_2): QuickWebSocketSessionService {
        return QuickWebSocketSessionService(singleton.kodein)
    }
}
