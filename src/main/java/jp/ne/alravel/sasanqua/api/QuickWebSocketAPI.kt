/*
 * Looks up or starts a Quick WebSocket session through the trade-app API and decodes both
 * responses into QuickWebSocketResult. getQuickWebSocket fetches an existing session by id with
 * GET, while startQuickWebSocket opens one with POST.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.models.QuickWebSocketResult
import okhttp3.OkHttpClient

/**
 * Quick WebSocket API Request Class
 */
class QuickWebSocketAPI(client: OkHttpClient): BaseAPI(client) {

    /**
     * 既存Quick WebSocketSession取得(V1)
     */
    public suspend fun getQuickWebSocket(sessionId: String?): QuickWebSocketResult {
        // The session id is appended as the last path segment exactly as given; for example, "abc"
        // yields /api/v1/quick/websocket/abc.
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + ("/api/v1/quick/websocket/" + sessionId), "get")
        return requestForSimpleNdpResponse<QuickWebSocketResult>(request, QuickWebSocketResult::class.java)
    }

    /**
     * Quick WebSocketSession開始(V1)
     */
    public suspend fun startQuickWebSocket(): QuickWebSocketResult {
        val request = buildRequestWithBody("https://online.broker.example/abm/trade-app-api" + "/api/v1/quick/websocket/start", "post", jsonRequestBody())
        return requestForSimpleNdpResponse<QuickWebSocketResult>(request, QuickWebSocketResult::class.java)
    }
}
