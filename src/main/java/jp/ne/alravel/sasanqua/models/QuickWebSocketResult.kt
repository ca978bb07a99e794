/*
 * Serializable result saying whether a WebSocket session is alive and giving its session ID, both
 * nullable.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class QuickWebSocketResult(
    val isAlive: Boolean? = null,
    val sessionId: String? = null
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1
    }
}

/** [QuickWebSocketResult]のモックデータを作成 */
fun QuickWebSocketResult.makeMockInstance(): QuickWebSocketResult {
    // Returns a fixed live session whatever the receiver holds.
    return QuickWebSocketResult(isAlive = true, sessionId = "ed6d1c53-959c-4ddf-bdc7-64b877c9a4ed")
}
