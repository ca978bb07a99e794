/*
 * Stand-in for the brokerage's servers, which can't be had here: one small HTTP/1.1 and websocket
 * server on this machine that answers the app's API clients (the trade-app BFF, the native-app
 * login service, the information JSON, the price-stream script and stream), the sign-in page and
 * the online-service pages, from the data set in MarketData.kt and the state in Brokerage.kt.
 * Start it on its own with main() below; the app reaches it through the "sasanqua.server" setting.
 */
package standin.server

import com.squareup.moshi.Moshi
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/** One parsed HTTP request. Header names are lower-cased. */
class Request(
    val method: String,
    val path: String,
    val query: Map<String, List<String>>,
    val headers: Map<String, String>,
    val body: ByteArray
) {
    fun header(name: String): String? = headers[name.lowercase()]

    val bodyText: String get() = String(body, Charsets.UTF_8)

    /** The JSON object of the body; an empty or null body gives an empty map. */
    fun jsonBody(): Map<String, Any?> = if (body.isEmpty()) emptyMap() else Json.parseObject(bodyText)

    /** The fields of an application/x-www-form-urlencoded body. */
    fun formBody(): Map<String, String> = parseQuery(bodyText).mapValues { it.value.firstOrNull() ?: "" }

    /** The address this request reached, e.g. "http://127.0.0.1:8089", from its Host header. */
    val base: String get() = "http://" + (header("host") ?: "127.0.0.1")
}

class Response(
    val status: Int,
    val contentType: String,
    val body: ByteArray,
    val headers: Map<String, String> = emptyMap()
) {
    companion object {
        fun json(status: Int, value: Any?) = Response(status, "application/json; charset=UTF-8", Json.write(value).toByteArray())
        fun html(body: String, status: Int = 200) = Response(status, "text/html; charset=UTF-8", body.toByteArray())
        fun text(body: String, type: String, status: Int = 200) = Response(status, "$type; charset=UTF-8", body.toByteArray())
        fun redirect(location: String) = Response(302, "text/plain", ByteArray(0), mapOf("Location" to location))
    }
}

/** A handler's refusal, answered as the error body BaseAPI maps: {"outDto":{"errors":[...]}}. */
class ApiError(
    val status: Int,
    val code: String,
    override val message: String,
    val doubleRequestToken: String? = null,
    val field: String? = null
) : RuntimeException(message) {
    fun toResponse(): Response = Response.json(
        status,
        mapOf("outDto" to mapOf("errors" to listOf(mapOf(
            "code" to code, "message" to message, "doubleRequestToken" to doubleRequestToken, "field" to field
        ))))
    )
}

/** What a route sees: the request, the {names} of its path and the shared brokerage state. */
class Call(val request: Request, val params: Map<String, String>, val brokerage: Brokerage) {
    fun param(name: String): String = params.getValue(name)
    fun query(name: String): String? = request.query[name]?.firstOrNull()?.takeIf { it.isNotEmpty() && it != "null" }
    fun queryList(name: String): List<String> = request.query[name].orEmpty().filter { it.isNotEmpty() }
    fun body(): Map<String, Any?> = request.jsonBody()

    /** The session the Bearer token names; refused with 401 when there is none. */
    val session: Session
        get() = brokerage.sessionFor(request.header("authorization"))
            ?: throw ApiError(401, "E-BFF-0001-001", "ログインしてください。")

    val account: Account get() = session.account
}

typealias Handler = (Call) -> Any?

/** Routes "METHOD /path/{param}" patterns; a handler returns a Response, or an outDto to wrap. */
class Router {
    private class Route(val method: String, val segments: List<String>, val handler: Handler)

    private val routes = mutableListOf<Route>()

    fun route(method: String, pattern: String, handler: Handler) {
        routes += Route(method.uppercase(), pattern.trim('/').split('/'), handler)
    }

    fun get(pattern: String, handler: Handler) = route("GET", pattern, handler)
    fun post(pattern: String, handler: Handler) = route("POST", pattern, handler)

    fun dispatch(request: Request, brokerage: Brokerage): Response {
        val segments = request.path.trim('/').split('/')
        var pathMatched = false
        for (route in routes) {
            val params = match(route.segments, segments) ?: continue
            pathMatched = true
            if (route.method != request.method) continue
            return try {
                when (val result = route.handler(Call(request, params, brokerage))) {
                    is Response -> result
                    else -> ndp(result)
                }
            } catch (e: ApiError) {
                e.toResponse()
            }
        }
        return if (pathMatched) Response.json(405, null) else Response.json(404, null)
    }

    private fun match(pattern: List<String>, path: List<String>): Map<String, String>? {
        if (pattern.size != path.size) return null
        val params = mutableMapOf<String, String>()
        for (i in pattern.indices) {
            val p = pattern[i]
            if (p.startsWith("{") && p.endsWith("}")) {
                params[p.substring(1, p.length - 1)] = URLDecoder.decode(path[i], "UTF-8")
            } else if (p != path[i]) {
                return null
            }
        }
        return params
    }

    companion object {
        /** The NDP envelope every BFF answer comes in. Unit (an empty answer) gives an empty object. */
        fun ndp(outDto: Any?): Response =
            if (outDto == Unit) Response.json(200, emptyMap<String, Any>())
            else Response.json(200, mapOf("aina" to mapOf("statusCode" to 200), "outDto" to outDto))
    }
}

/** One websocket connection (RFC 6455, text frames): the server side of the price stream. */
class WebSocketConnection internal constructor(private val socket: Socket, val request: Request) {
    private val output: OutputStream = socket.getOutputStream()

    @Volatile
    var isOpen = true
        private set

    @Synchronized
    fun send(text: String) {
        if (!isOpen) return
        val payload = text.toByteArray(Charsets.UTF_8)
        try {
            output.write(0x81)
            when {
                payload.size < 126 -> output.write(payload.size)
                payload.size < 65536 -> {
                    output.write(126); output.write(payload.size shr 8); output.write(payload.size and 0xff)
                }
                else -> {
                    output.write(127)
                    for (shift in 56 downTo 0 step 8) output.write(((payload.size.toLong() shr shift) and 0xff).toInt())
                }
            }
            output.write(payload)
            output.flush()
        } catch (e: IOException) {
            close()
        }
    }

    fun close() {
        isOpen = false
        try { socket.close() } catch (ignored: IOException) { }
    }

    /** Reads frames until the peer closes, handing each text message to onMessage. */
    internal fun readLoop(input: InputStream, onMessage: (String) -> Unit) {
        val message = ByteArrayOutputStream()
        try {
            while (isOpen) {
                val b0 = input.read(); if (b0 < 0) break
                val b1 = input.read(); if (b1 < 0) break
                var length = (b1 and 0x7f).toLong()
                if (length == 126L) length = ((input.read() shl 8) or input.read()).toLong()
                else if (length == 127L) { length = 0; repeat(8) { length = (length shl 8) or input.read().toLong() } }
                val mask = if (b1 and 0x80 != 0) ByteArray(4) { input.read().toByte() } else null
                val payload = ByteArray(length.toInt())
                var read = 0
                while (read < payload.size) {
                    val n = input.read(payload, read, payload.size - read); if (n < 0) throw IOException("eof"); read += n
                }
                if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
                when (b0 and 0x0f) {
                    0x8 -> { synchronized(this) { output.write(0x88); output.write(0); output.flush() }; break }
                    0x9 -> synchronized(this) { output.write(0x8a); output.write(payload.size); output.write(payload); output.flush() }
                    0x0, 0x1 -> {
                        message.write(payload)
                        if (b0 and 0x80 != 0) { onMessage(message.toString("UTF-8")); message.reset() }
                    }
                }
            }
        } catch (ignored: IOException) {
        } finally {
            close()
        }
    }
}

/**
 * The server: accepts on 127.0.0.1, one thread a connection, one request a connection
 * ("Connection: close"), except websocket upgrades, which stay open.
 */
class StandInServer(val brokerage: Brokerage = Brokerage()) {
    private val router = Router()
    private var serverSocket: ServerSocket? = null
    private val sockets = CopyOnWriteArrayList<Socket>()

    /** Websocket paths and what serves them. */
    private val webSockets = mutableMapOf<String, (WebSocketConnection) -> ((String) -> Unit)>()

    init {
        AuthRoutes.register(router)
        UserRoutes.register(router)
        StockRoutes.register(router)
        OrderRoutes.register(router)
        MarginRoutes.register(router)
        AssetRoutes.register(router)
        MarketRoutes.register(router)
        PriceStream.register(router, webSockets, brokerage)
    }

    val port: Int get() = serverSocket?.localPort ?: throw IllegalStateException("not started")

    /** The address the app's "sasanqua.server" setting takes, e.g. http://127.0.0.1:8089 */
    val address: String get() = "http://127.0.0.1:$port"

    /** Starts listening; port 0 picks a free port. */
    fun start(port: Int = 0): StandInServer {
        val socket = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
        serverSocket = socket
        thread(isDaemon = true, name = "stand-in-server") {
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: IOException) { break }
                sockets += client
                thread(isDaemon = true, name = "stand-in-connection") {
                    try { serve(client) } catch (ignored: IOException) { } finally { sockets -= client; client.close() }
                }
            }
        }
        return this
    }

    fun stop() {
        serverSocket?.close()
        sockets.forEach { it.close() }
    }

    /** Runs before each request is answered: a test holds one answer back with it, as a slow network does. */
    @Volatile var beforeAnswer: (Request) -> Unit = {}

    /** Answers one request without a socket, as the routes would over one. */
    fun handle(request: Request): Response {
        beforeAnswer(request)
        return AuthRoutes.maintenance(request, brokerage) ?: router.dispatch(request, brokerage)
    }

    private fun serve(client: Socket) {
        val input = BufferedInputStream(client.getInputStream())
        val request = readRequest(input) ?: return
        val wsHandler = webSockets[request.path]
        if (wsHandler != null && request.header("upgrade").equals("websocket", ignoreCase = true)) {
            val accept = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1").digest(
                    (request.header("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()
                )
            )
            val out = client.getOutputStream()
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
            out.flush()
            val connection = WebSocketConnection(client, request)
            connection.readLoop(input, wsHandler(connection))
            return
        }
        val response = try {
            handle(request)
        } catch (e: Exception) {
            Response.json(500, mapOf("outDto" to mapOf("errors" to listOf(mapOf("code" to "E-BFF-0000-001", "message" to (e.message ?: e.toString()))))))
        }
        writeResponse(client.getOutputStream(), response, request.method == "HEAD")
    }

    private fun readLine(input: InputStream): String? {
        val line = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b < 0) return if (line.size() == 0) null else line.toString("ISO-8859-1")
            if (b == '\n'.code) return line.toString("ISO-8859-1").trimEnd('\r')
            line.write(b)
        }
    }

    private fun readRequest(input: InputStream): Request? {
        val requestLine = readLine(input)?.takeIf { it.isNotBlank() } ?: return null
        val (method, target) = requestLine.split(' ').let { it[0].uppercase() to it[1] }
        val headers = mutableMapOf<String, String>()
        while (true) {
            val line = readLine(input) ?: break
            if (line.isEmpty()) break
            val colon = line.indexOf(':')
            if (colon > 0) headers[line.substring(0, colon).trim().lowercase()] = line.substring(colon + 1).trim()
        }
        val body = ByteArrayOutputStream()
        val length = headers["content-length"]?.toIntOrNull()
        if (length != null) {
            val bytes = ByteArray(length)
            var read = 0
            while (read < length) {
                val n = input.read(bytes, read, length - read); if (n < 0) break; read += n
            }
            body.write(bytes, 0, read)
        } else if (headers["transfer-encoding"].equals("chunked", ignoreCase = true)) {
            while (true) {
                val size = readLine(input)?.substringBefore(';')?.trim()?.toIntOrNull(16) ?: break
                if (size == 0) { readLine(input); break }
                val chunk = ByteArray(size)
                var read = 0
                while (read < size) {
                    val n = input.read(chunk, read, size - read); if (n < 0) break; read += n
                }
                body.write(chunk, 0, read)
                readLine(input)
            }
        }
        val path = target.substringBefore('?')
        val query = if ('?' in target) parseQuery(target.substringAfter('?')) else emptyMap()
        return Request(method, URLDecoder.decode(path, "UTF-8"), query, headers, body.toByteArray())
    }

    private fun writeResponse(out: OutputStream, response: Response, headOnly: Boolean) {
        val head = StringBuilder("HTTP/1.1 ${response.status} ${reason(response.status)}\r\n")
        head.append("Content-Type: ${response.contentType}\r\n")
        head.append("Content-Length: ${response.body.size}\r\n")
        head.append("Connection: close\r\n")
        response.headers.forEach { (name, value) -> head.append("$name: $value\r\n") }
        head.append("\r\n")
        out.write(head.toString().toByteArray(Charsets.UTF_8))
        if (!headOnly) out.write(response.body)
        out.flush()
    }

    private fun reason(status: Int) = when (status) {
        200 -> "OK"; 101 -> "Switching Protocols"; 302 -> "Found"; 400 -> "Bad Request"; 401 -> "Unauthorized"
        404 -> "Not Found"; 405 -> "Method Not Allowed"; 500 -> "Internal Server Error"; else -> "Status"
    }
}

internal fun parseQuery(text: String): Map<String, List<String>> =
    text.split('&').filter { it.isNotEmpty() }.map {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }.groupBy({ it.first }, { it.second })

/** JSON through Moshi's standard adapters for maps, lists, strings, numbers and booleans. */
object Json {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java)

    fun write(value: Any?): String = adapter.toJson(value)

    @Suppress("UNCHECKED_CAST")
    fun parseObject(text: String): Map<String, Any?> = (adapter.fromJson(text) as? Map<String, Any?>) ?: emptyMap()
}

/**
 * Starts the stand-in server on its own: `java ... standin.server.StandInServerKt [port]`
 * (port 8089 by default). Point the app at it with -Dsasanqua.server=http://127.0.0.1:<port>.
 */
fun main(args: Array<String>) {
    val server = StandInServer().start(args.firstOrNull()?.toInt() ?: 8089)
    println("stand-in brokerage server at ${server.address}")
    println("accounts: " + server.brokerage.accounts.joinToString { "${it.loginId} / ${it.password} (branch ${it.branchCode}, account ${it.accountNo})" })
    Thread.currentThread().join()
}
