package jp.ne.alravel.sasanqua.websocket

import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * Robolectric's WebView runs no script, so this shadow plays the price-stream page that
 * QuickStreamerContext drives (assets/html/index.html with the script the server hands out): each
 * script the context evaluates is read as one call of that page, the calls are carried out over the
 * server's websocket, and what the server sends comes back through the page's "handler" bridge, as
 * the page does on a device. Every other WebView keeps Robolectric's behaviour.
 */
@Implements(WebView::class)
class StreamerPageShadow : ShadowWebView() {
    private var streamUrl: String? = null
    private var socket: WebSocket? = null
    private var open = false
    private var paused = false
    private var closed = false
    /** The page's subscriptions, each with the number of subscribes that its unsubscribes have not ended. */
    private val subscriptions = LinkedHashMap<Pair<String, String>, Int>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        synchronized(this) { run(script.trim()) }
        // A page answers its evaluations later, on the main thread.
        callback?.let { Handler(Looper.getMainLooper()).post { it.onReceiveValue("null") } }
    }

    private fun run(script: String) {
        // The downloaded price-stream script: only its websocket address is needed.
        Regex("var URL = \"([^\"]+)\"").find(script)?.let { streamUrl = it.groupValues[1]; return }
        val call = Regex("^(?:qs\\.)?(\\w+)\\((?:\"([^\"]*)\"|([^)]*))\\);?$").find(script) ?: return
        val name = call.groupValues[1]
        val argument = call.groupValues[2].ifEmpty { call.groupValues[3] }
        when {
            name == "runQuickStreamer" -> connect(argument)
            name == "pause" -> { paused = true; send("op" to "pause") }
            name == "resume" -> { paused = false; send("op" to "resume") }
            name == "close" -> { closed = true; socket?.close(1000, null) }
            name.startsWith("subscribe") -> kindOf(name, "subscribe").let {
                // As the page, a new subscription wakes a paused stream.
                if (paused) { paused = false; send("op" to "resume") }
                subscriptions.merge(it to argument, 1, Int::plus)
                send("op" to "subscribe", "kind" to it, "code" to argument)
            }
            name.startsWith("unsubscribe") -> kindOf(name, "unsubscribe").let {
                val left = subscriptions[it to argument] ?: return
                if (left > 1) subscriptions[it to argument] = left - 1
                else { subscriptions -= it to argument; send("op" to "unsubscribe", "kind" to it, "code" to argument) }
            }
        }
    }

    /** As the page: detail and index are one quote subscription of a code, list another. */
    private fun kindOf(name: String, prefix: String) = name.removePrefix(prefix).lowercase().let { if (it == "list") it else "quote" }

    /** Like the page's script, sends nothing until the websocket is open. */
    private fun send(vararg fields: Pair<String, String>) {
        if (open) socket?.send(JSONObject(fields.toMap()).toString())
    }

    /** Calls a method of the page's "handler" bridge by name, as the page's script does. */
    private fun callHandler(method: String, vararg arguments: String) {
        val handler = getJavascriptInterface("handler") ?: return
        handler.javaClass.getMethod(method, *arguments.map { String::class.java }.toTypedArray()).invoke(handler, *arguments)
    }

    private fun connect(key: String) {
        val url = streamUrl ?: return
        val listener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                synchronized(this@StreamerPageShadow) {
                    open = true
                    send("op" to "auth", "cdKey" to key)
                    subscriptions.keys.forEach { send("op" to "subscribe", "kind" to it.first, "code" to it.second) }
                    if (paused) send("op" to "pause")
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                val message = JSONObject(text)
                when (val kind = message.optString("kind")) {
                    "" -> message.optJSONObject("error")?.let { callHandler("handleError", it.toString()) }
                    "refresh" -> callHandler("handleRefresh")
                    else -> callHandler("handle" + kind.replaceFirstChar { it.uppercase() } + "Feed", message.getJSONObject("data").toString())
                }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = lost()

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = lost()

            private fun lost() {
                if (!closed) callHandler("handleError", "{\"name\":\"QuickStreamer.Network.ConnectError\",\"message\":\"connection closed\"}")
            }
        }
        socket = client.newWebSocket(Request.Builder().url(url).build(), listener).also { opened(it) }
    }

    companion object {
        private val client = OkHttpClient()
        private val sockets = mutableListOf<WebSocket>()
        private var application: Any? = null

        /** Keeps the pages' websockets of the running test; those of an earlier test are closed. */
        @Synchronized
        private fun opened(socket: WebSocket) {
            if (application !== RuntimeEnvironment.getApplication()) {
                sockets.forEach { it.cancel() }
                sockets.clear()
                application = RuntimeEnvironment.getApplication()
            }
            sockets += socket
        }
    }
}
