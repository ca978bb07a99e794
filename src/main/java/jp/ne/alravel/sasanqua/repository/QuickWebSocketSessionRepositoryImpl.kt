/*
 * Keeps one quick WebSocket session id in memory and reuses it while the server reports that
 * session alive; otherwise it asks the API for a new session and stores the new id.
 * startNewSession checks any stored id through fetchQuickWebSocketResultById before renewing.
 * disconnect only clears the local id, so the next start goes straight to renewal.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.QuickWebSocketAPI as QuickWebsocketControllerAPI
import jp.ne.alravel.sasanqua.models.QuickWebSocketResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class QuickWebSocketSessionRepositoryImpl(kodein: Kodein) : NdpClientHolder(kodein),
        QuickWebSocketRepository {

    private val api: QuickWebsocketControllerAPI by newInstance { QuickWebsocketControllerAPI(ndpClient) }

    var sessionId: String? = null
        private set

    private suspend fun renewSession(): QuickWebSocketResult {
        val result = api.startQuickWebSocket()
        sessionId = result.sessionId
        return result
    }

    override suspend fun startNewSession(): QuickWebSocketResult {

        // With no stored id, a new session is started at once without a status check.
        val id = sessionId ?: return renewSession()
        val result = fetchQuickWebSocketResultById(id)
        // isAlive is nullable, so both false and null count as dead and lead to renewal.
        if (result.isAlive == true) {
            return result
        }
        return renewSession()
    }

    override suspend fun fetchQuickWebSocketResultById(id: String): QuickWebSocketResult {
        return api.getQuickWebSocket(id)
    }

    override fun disconnect() {
        sessionId = null
    }
}
