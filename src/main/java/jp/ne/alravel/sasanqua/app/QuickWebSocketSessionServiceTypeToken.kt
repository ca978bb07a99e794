/*
 * Captures QuickWebSocketSessionService, the same type that QuickWebSocketSessionServiceBinding
 * returns, for type-keyed lookup.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.QuickWebSocketSessionService
import org.kodein.di.TypeReference

class QuickWebSocketSessionServiceTypeToken : TypeReference<QuickWebSocketSessionService>()
