/*
 * Stand-in brokerage server: the QUICK price stream. The session endpoints, a stand-in for the
 * price-stream script the app's streamer page loads (a small QuickStreamer over a websocket), and
 * the websocket itself, which pushes board, list and index quotes for the subscribed codes every
 * two seconds, in the field codes (DPP, DPPT, GAP1, ...) the app's quote DTOs read.
 */
package standin.server

import standin.server.MarketData.decimal
import standin.server.MarketData.signed
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

object PriceStream {
    private const val API = "/abm/trade-app-api/api"
    const val STREAM_PATH = "/broker/qcs/stream"
    private const val PUSH_INTERVAL_MILLIS = 2000L
    private val streamDate: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd")

    fun register(router: Router, webSockets: MutableMap<String, (WebSocketConnection) -> ((String) -> Unit)>, brokerage: Brokerage) {
        router.post("$API/v1/quick/websocket/start") { call ->
            val account = call.account
            val id = UUID.randomUUID().toString()
            synchronized(call.brokerage.streamSessions) { call.brokerage.streamSessions[id] = account }
            mapOf("sessionId" to id, "isAlive" to true)
        }
        router.get("$API/v1/quick/websocket/{sessionId}") { call ->
            val account = call.account
            val id = call.param("sessionId")
            val alive = synchronized(call.brokerage.streamSessions) { call.brokerage.streamSessions[id] == account }
            mapOf("sessionId" to id, "isAlive" to alive)
        }
        router.get("/broker/qcs/qcs-pc/{hashKey}/board-qcs/quick-streamer.min.js") { call ->
            if (call.brokerage.accounts.none { it.hashKey == call.param("hashKey") }) return@get Response.text("not found", "text/plain", 404)
            Response.text(script(call.request.base.replace("http://", "ws://") + STREAM_PATH), "application/javascript")
        }
        webSockets[STREAM_PATH] = { connection -> Subscriber(connection, brokerage).also { it.start() }::onMessage }
    }

    /** One websocket client: its key check, its subscriptions and its push loop. */
    private class Subscriber(private val connection: WebSocketConnection, private val brokerage: Brokerage) {
        private val subscriptions = ConcurrentHashMap.newKeySet<Pair<String, String>>()

        @Volatile private var authorized = false
        @Volatile private var paused = false

        fun start() {
            thread(isDaemon = true, name = "stand-in-price-stream") {
                while (connection.isOpen) {
                    try { Thread.sleep(PUSH_INTERVAL_MILLIS) } catch (e: InterruptedException) { break }
                    if (authorized && !paused) subscriptions.forEach { push(it.first, it.second) }
                }
            }
        }

        fun onMessage(text: String) {
            val message = Json.parseObject(text)
            val kind = message["kind"] as? String
            val code = message["code"]?.toString()
            when (message["op"]) {
                "auth" -> {
                    authorized = brokerage.accounts.any { it.cdKey == message["cdKey"] }
                    if (!authorized) {
                        connection.send(Json.write(mapOf("error" to mapOf("name" to "QuickStreamer.Auth.Error", "message" to "invalid key"))))
                        connection.close()
                    }
                }
                "subscribe" -> if (kind != null && code != null) {
                    if (quote(feedKind(kind, code), code) == null) {
                        connection.send(Json.write(mapOf("error" to mapOf("name" to "QuickStreamer.Subscribe.Error", "message" to "unknown code $code"))))
                    } else {
                        subscriptions += kind to code
                        if (authorized) push(kind, code)
                    }
                }
                "unsubscribe" -> if (kind != null && code != null) subscriptions -= kind to code
                "pause" -> paused = true
                "resume" -> { paused = false; connection.send(Json.write(mapOf("kind" to "refresh"))) }
            }
        }

        private fun push(kind: String, code: String) {
            val feed = feedKind(kind, code)
            val quote = quote(feed, code) ?: return
            connection.send(Json.write(mapOf("kind" to feed, "data" to mapOf("code" to code, "quote" to quote))))
        }
    }

    /** The feed a code gets: an index code gets index quotes whichever way it was subscribed. */
    fun feedKind(kind: String, code: String): String = when {
        MarketData.stockOfQuickCode(code) == null && MarketData.index(code.substringBefore('/')) != null -> "index"
        kind == "list" -> "list"
        else -> "detail"
    }

    /** The quote fields of a stream message, or null for a code the market data lacks. */
    fun quote(kind: String, code: String): Map<String, Any?>? {
        if (kind == "index") {
            val index = MarketData.index(code.substringBefore('/')) ?: return null
            val q = MarketData.quote(index)
            val today = MarketData.today().format(streamDate)
            return mapOf(
                "DPP" to decimal(q.current, index.digit), "DPPT" to MarketData.time(q.time), "DYWP" to signed(q.change, index.digit),
                "DYRP" to signed(q.changeRatio, 2), "ZPD" to today, "ZTD" to today, "DV" to q.volume.toString(), "DJ" to "0",
                "DPCY" to if (index.valueType == "YIELD_RATE") decimal(q.current, index.digit) else null,
                "DPCYT" to if (index.valueType == "YIELD_RATE") today else null,
                "DYWCY" to if (index.valueType == "YIELD_RATE") signed(q.change, index.digit) else null
            )
        }
        val stock = MarketData.stockOfQuickCode(code) ?: return null
        val q = MarketData.quote(stock)
        val common = mapOf(
            "DPP" to decimal(q.current), "DPPT" to MarketData.time(q.time), "DYWP" to signed(q.change), "DYRP" to signed(q.changeRatio, 2),
            "MKTN" to "東証", "NAME" to stock.shortName, "ZEN_NAME" to stock.name,
            "PRP" to decimal(q.previousClose), "PRPT" to q.previousCloseDate.format(streamDate),
            "DSP" to decimal(q.previousClose), "DSPT" to q.previousCloseDate.format(streamDate)
        )
        if (kind == "list") return common
        val board = mutableMapOf<String, Any?>()
        var ask = q.current
        var bid = q.current
        var askTotal = 0L
        var bidTotal = 0L
        for (level in 1..10) {
            ask += MarketData.tick(ask)
            bid -= MarketData.tick(bid - 1)
            val askVolume = Shapes.volumeAt(stock, level)
            val bidVolume = Shapes.volumeAt(stock, -level)
            askTotal += askVolume
            bidTotal += bidVolume
            board["GAP$level"] = decimal(ask); board["GAV$level"] = askVolume.toString()
            board["GBP$level"] = decimal(bid); board["GBV$level"] = bidVolume.toString()
        }
        return common + board + mapOf(
            "QOV" to (askTotal * 4).toString(), "QUV" to (bidTotal * 4).toString(), "GAS" to "0101", "GBS" to "0101",
            "AAV" to "0", "ABV" to "0"
        )
    }

    /** The stand-in price-stream script: a QuickStreamer that talks to the websocket above. */
    private fun script(webSocketUrl: String) = """
        (function (global) {
          var URL = ${Json.write(webSocketUrl)};
          function QuickStreamer(options) { this.options = options; this.subs = {}; this.paused = false; this.closed = false; }
          QuickStreamer.prototype.connect = function () {
            var self = this;
            var ws = new WebSocket(URL);
            this.ws = ws;
            ws.onopen = function () {
              self.send({ op: 'auth', cdKey: self.options.cdKey });
              Object.keys(self.subs).forEach(function (key) {
                var i = key.indexOf('|');
                self.send({ op: 'subscribe', kind: key.substring(0, i), code: key.substring(i + 1) });
              });
              if (self.paused) self.send({ op: 'pause' });
            };
            ws.onmessage = function (event) {
              var message = JSON.parse(event.data);
              if (message.error) self.options.onError(message.error);
              else if (message.kind === 'refresh') self.options.onRefresh();
              else self.options.onFeed(message.kind, message.data);
            };
            ws.onclose = function () {
              if (!self.closed) self.options.onError({ name: 'QuickStreamer.Network.ConnectError', message: 'connection closed' });
            };
          };
          QuickStreamer.prototype.send = function (message) {
            if (this.ws && this.ws.readyState === 1) this.ws.send(JSON.stringify(message));
          };
          QuickStreamer.prototype.subscribe = function (kind, code) {
            this.subs[kind + '|' + code] = true;
            this.send({ op: 'subscribe', kind: kind, code: String(code) });
          };
          QuickStreamer.prototype.unsubscribe = function (kind, code) {
            delete this.subs[kind + '|' + code];
            this.send({ op: 'unsubscribe', kind: kind, code: String(code) });
          };
          QuickStreamer.prototype.pause = function () { this.paused = true; this.send({ op: 'pause' }); };
          QuickStreamer.prototype.resume = function () { this.paused = false; this.send({ op: 'resume' }); };
          QuickStreamer.prototype.close = function () { this.closed = true; if (this.ws) this.ws.close(); };
          global.QuickStreamer = QuickStreamer;
        })(this);
    """.trimIndent()
}
