/*
 * Stand-in brokerage server: the state that earlier calls make. Accounts with their cash,
 * holdings and margin positions, the sign-in codes and sessions, domestic orders (placed,
 * corrected, cancelled, executed against the price model), price alerts, favourites and settings.
 */
package standin.server

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToLong

class Holding(val code: String, val depositType: String, var amount: Long, var acquisitionPrice: Double)

class MarginPosition(
    val positionId: String,
    val code: String,
    /** LONG (買建) or SHORT (売建). */
    val longShort: String,
    var amount: Long,
    val price: Double,
    val openDate: LocalDate,
    val generalContractType: String = "SIX_MONTHS",
    val depositType: String = "SPECIAL"
) {
    val limitedDate: LocalDate get() = openDate.plusMonths(6)
}

class FundHolding(val code: String, val depositType: String, var units: Long, val acquisitionPrice: Double)

class ForeignHolding(val code: String, val depositType: String, var amount: Long, val acquisitionPrice: Double)

class BondHolding(val code: String, val name: String, val depositType: String, val faceValue: Long, val price: Double, val acquisitionPrice: Double, val currency: String? = null)

class OrderHistory(val dateTime: LocalDateTime, val state: String, val amount: Long, val price: String?, val contractAmount: Long = 0, val contractPrice: Double? = null)

/** A domestic stock order: cash (現物) or margin (信用) of any trade type. */
class StockOrder(
    val orderNo: String,
    val orderAcceptNo: String,
    val branchCode: String,
    val code: String,
    /** TradeType: STOCK_ORDER_BUY, STOCK_ORDER_SELL, MARGIN_NEW_ORDER_BUY, ... */
    val tradeType: String,
    val depositType: String,
    val deliveryType: String?,
    val exchange: String,
    var executionType: String,
    var orderPrice: Double?,
    var amount: Long,
    val conditionType: String,
    var triggerCondition: String?,
    var triggerPrice: Double?,
    val orderDateTime: LocalDateTime,
    var expirationDate: LocalDate,
    val generalContractType: String? = null,
    val positionIds: List<String> = emptyList()
) {
    var triggerStatus: String = if (conditionType == "TRIGGER") "NOT_TRIGGERED" else "NORMAL"
    var contracted: Long = 0
    var contractValue: Double = 0.0
    var contractDate: LocalDate? = null
    var status: String = "PLACE_IN_ORDER"
    var cancelled: Long = 0
    val history = mutableListOf<OrderHistory>()

    val isOpen: Boolean get() = status == "PLACE_IN_ORDER"
    val remaining: Long get() = amount - contracted - cancelled
    /** A buy at the exchange: fills when the price falls to the limit. */
    val isBuy: Boolean get() = tradeType.endsWith("_BUY")
    val isMargin: Boolean get() = tradeType.startsWith("MARGIN_")
    val buySellType: String get() = when (tradeType) {
        "STOCK_ORDER_BUY", "MARGIN_NEW_ORDER_BUY", "MARGIN_CLOSE_ORDER_BUY" -> "BUY"
        "MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT" -> "ACTUAL_RECEIPT"
        "MARGIN_CLOSE_ORDER_SPOT_DELIVERY" -> "ACTUAL_DELIVERY"
        else -> "SELL"
    }
}

class Alert(val id: String, var code: String, var exchange: String, var alertType: String, var range: String, var threshold: String, var status: String = "WATCHING")

class Account(
    val loginId: String,
    val password: String,
    val branchCode: String,
    val branchName: String,
    val accountNo: String,
    val tradePin: String,
    val name: String,
    var cash: Long,
    val marginOpen: Boolean,
    val foreignOpen: Boolean,
    val investorRank: String = "0"
) {
    val userId: String = "U$branchCode$accountNo"
    val cdKey: String = "CD" + accountNo.reversed()
    val hashKey: String = "H" + (branchCode + accountNo).hashCode().toUInt().toString(16)

    val holdings = mutableListOf<Holding>()
    val marginPositions = mutableListOf<MarginPosition>()
    val funds = mutableListOf<FundHolding>()
    val bonds = mutableListOf<BondHolding>()
    val foreignHoldings = mutableListOf<ForeignHolding>()
    val foreignCash = mutableMapOf<String, Double>()
    val orders = mutableListOf<StockOrder>()
    val alerts = mutableListOf<Alert>()

    /** Favourite groups: id to (code, exchange) entries. */
    val favorites = (1..5).associateWith { mutableListOf<Pair<String, String?>>() }.toMutableMap()
    val foreignFavorites = (1..5).associateWith { mutableListOf<String>() }.toMutableMap()

    val followSettings = mutableMapOf<String, Pair<Boolean, Boolean>>()
    var announcementPush = true
    var contractPush = true
    var priceAlertThreshold = "NORMAL"
    var customerCardNeedsCheck = true
    /** The customer card's registered answers (enum names by field), once read or updated. */
    var customerCard: MutableMap<String, Any?>? = null
    var agreementVersion: String? = null
    var esopLinked = false
    /** Whether the user must still change the initial password (the sample accounts have changed it). */
    var initPasswordChangeRequired = false
    val readNotices = mutableSetOf<String>()
    val pushTokens = mutableSetOf<String>()
    /** Issued by a confirm step; a placement must bring one back, once. */
    val doubleRequestTokens = mutableSetOf<String>()
    val searchedCodes = mutableListOf<String>()
}

/** An operator notice of the information JSON (shown at start-up within its period). */
class OperatorNotice(val id: String, val title: String, val contents: String, val from: LocalDateTime?, val to: LocalDateTime?)

class Session(val idToken: String, val refreshToken: String, val account: Account)

class PendingSignIn(val state: String, val nonce: String, val codeVerifier: String, val systemKind: String?)

class Brokerage {
    private val sequence = AtomicLong(1000)

    fun nextId(prefix: String = ""): String = prefix + sequence.incrementAndGet()

    val accounts: List<Account> = listOf(
        Account("sample01", "pass1234", "101", "本店営業部", "1234567", "1234", "見本 太郎", 3_000_000, marginOpen = true, foreignOpen = true).apply {
            holdings += Holding("7203", "SPECIAL", 500, 1850.0)
            holdings += Holding("6758", "SPECIAL", 100, 11200.0)
            holdings += Holding("8306", "NISA_GROWTH_QUOTA", 1000, 700.0)
            holdings += Holding("9432", "GENERAL", 300, 3300.0)
            holdings += Holding("1306", "NISA_GROWTH_QUOTA", 50, 1600.0)
            marginPositions += MarginPosition("P0001", "6501", "LONG", 200, 6400.0, MarketData.today().minusMonths(2))
            marginPositions += MarginPosition("P0002", "8604", "SHORT", 1000, 560.0, MarketData.today().minusMonths(1))
            funds += FundHolding("0131103C", "SPECIAL", 1_200_000, 11000.0)
            funds += FundHolding("0331418A", "NISA_ACCUMULATED_QUOTA", 800_000, 13500.0)
            funds += FundHolding("MRF00001", "GENERAL", 250_000, 1.0)
            bonds += BondHolding("JGB0001", "個人向け国債変動10年", "SPECIAL", 1_000_000, 100.0, 100.0)
            bonds += BondHolding("USB0001", "米国国債 2030年満期", "SPECIAL", 10_000, 96.5, 94.0, "USD")
            foreignHoldings += ForeignHolding("NOVA", "SPECIAL", 30, 70.0)
            foreignHoldings += ForeignHolding("QBIT", "GENERAL", 5, 190.0)
            foreignCash["USD"] = 1520.35
            foreignCash["HKD"] = 800.0
        },
        Account("sample02", "pass5678", "205", "横浜支店", "7654321", "5678", "試験 花子", 500_000, marginOpen = false, foreignOpen = false).apply {
            holdings += Holding("2502", "SPECIAL", 100, 5200.0)
            funds += FundHolding("0431Q169", "SPECIAL", 300_000, 10200.0)
        }
    )

    private val pendingSignIns = mutableMapOf<String, PendingSignIn>()
    private val codes = mutableMapOf<String, Pair<Account, PendingSignIn>>()
    private val sessions = mutableMapOf<String, Session>()
    private val refreshTokens = mutableMapOf<String, Account>()

    /** Operator notices: emergency ones, and one-time ones the app acknowledges once. None at start. */
    val emergencyNotices = java.util.concurrent.CopyOnWriteArrayList<OperatorNotice>()
    val oneTimeNotices = java.util.concurrent.CopyOnWriteArrayList<OperatorNotice>()

    /** Maintenance of the trade-app API: "DAILY" (daily maintenance) or "TEMPORARY" (temporary maintenance); null when open. */
    @Volatile
    var maintenance: String? = null

    /** Sessions of the price stream (QUICK websocket session ids) and when each was started. */
    val streamSessions = mutableMapOf<String, Account>()

    // ------------------------------------------------------------------ sign-in

    @Synchronized
    fun beginSignIn(systemKind: String?): PendingSignIn =
        PendingSignIn(UUID.randomUUID().toString(), UUID.randomUUID().toString(), UUID.randomUUID().toString(), systemKind)
            .also { pendingSignIns[it.state] = it }

    /** Checks the sign-in form; the account, or null when the credentials are wrong. */
    fun checkCredentials(branchNo: String?, accountNo: String?, loginId: String?, password: String?): Account? =
        accounts.firstOrNull {
            it.password == password && (
                (!loginId.isNullOrBlank() && it.loginId == loginId) ||
                    (!accountNo.isNullOrBlank() && it.accountNo == accountNo && it.branchCode == branchNo))
        }

    /** Issues the authorization code the sign-in page redirects back with. */
    @Synchronized
    fun issueCode(account: Account, state: String): String? {
        val pending = pendingSignIns.remove(state) ?: return null
        return UUID.randomUUID().toString().replace("-", "").also { codes[it] = account to pending }
    }

    /** Trades a code (with the session values from login-entry) for a session; null if refused. */
    @Synchronized
    fun exchangeCode(code: String?, state: String?, codeVerifier: String?): Session? {
        val (account, pending) = codes[code ?: return null] ?: return null
        if (state != null && state != pending.state) return null
        if (codeVerifier != null && codeVerifier != pending.codeVerifier) return null
        codes.remove(code)
        return openSession(account)
    }

    @Synchronized
    fun openSession(account: Account): Session {
        val session = Session(UUID.randomUUID().toString(), UUID.randomUUID().toString(), account)
        sessions[session.idToken] = session
        refreshTokens[session.refreshToken] = account
        return session
    }

    @Synchronized
    fun refresh(refreshToken: String?): Session? {
        val account = refreshTokens.remove(refreshToken ?: return null) ?: return null
        return openSession(account)
    }

    @Synchronized
    fun sessionFor(authorization: String?): Session? = sessions[authorization?.removePrefix("Bearer ")?.trim()]

    @Synchronized
    fun closeSession(authorization: String?) {
        sessions.remove(authorization?.removePrefix("Bearer ")?.trim())?.let { refreshTokens.remove(it.refreshToken) }
    }

    // ------------------------------------------------------------------ orders

    fun issueDoubleRequestToken(account: Account): String =
        UUID.randomUUID().toString().also { synchronized(account) { account.doubleRequestTokens += it } }

    /** Takes back a token from a confirm step; refuses a missing, unknown or reused one. */
    fun useDoubleRequestToken(account: Account, token: String?) {
        synchronized(account) {
            if (token == null || !account.doubleRequestTokens.remove(token)) {
                throw ApiError(400, "E-BFF-0002-008", "この注文は既に受け付けたか、確認の有効期限が切れています。もう一度確認画面からやり直してください。")
            }
        }
    }

    fun checkTradePin(account: Account, pin: String?) {
        if (pin != account.tradePin) throw ApiError(400, "E-BFF-0010-001", "取引暗証番号が正しくありません。", field = "tradePin")
    }

    /** Cash left after the open buy orders are set aside. */
    fun stockBuyingPower(account: Account): Long = synchronized(account) {
        account.cash - account.orders.filter { it.isOpen && !it.isMargin && it.isBuy }.sumOf { reserved(it) }
    }

    /** What an open buy order sets aside: its limit, or the upper price limit for a market order. */
    fun reserved(order: StockOrder): Long {
        val stock = MarketData.stock(order.code) ?: return 0
        val price = order.orderPrice ?: MarketData.upperLimit(stock)
        return (price * order.remaining).roundToLong()
    }

    /** Collateral (cash and 80% of the stock holdings) less 30% of the open margin positions. */
    fun marginPower(account: Account): Long = synchronized(account) {
        if (!account.marginOpen) return 0
        val collateral = account.cash + account.holdings.sumOf { h -> MarketData.stock(h.code)?.let { MarketData.quote(it).current * h.amount * 0.8 } ?: 0.0 }
        val used = account.marginPositions.sumOf { it.price * it.amount } +
            account.orders.filter { it.isOpen && it.tradeType.startsWith("MARGIN_NEW") }.sumOf { reserved(it).toDouble() }
        ((collateral / 0.3 - used) .coerceAtLeast(0.0)).roundToLong()
    }

    fun sellableAmount(account: Account, code: String, depositType: String?): Long = synchronized(account) {
        val held = account.holdings.filter { it.code == code && (depositType == null || it.depositType == depositType) }.sumOf { it.amount }
        val ordered = account.orders.filter {
            it.isOpen && it.code == code && (it.tradeType == "STOCK_ORDER_SELL" || it.tradeType == "MARGIN_CLOSE_ORDER_SPOT_DELIVERY") &&
                (depositType == null || it.depositType == depositType)
        }.sumOf { it.remaining }
        held - ordered
    }

    fun orderedAmount(account: Account, positionId: String): Long =
        account.orders.filter { it.isOpen && positionId in it.positionIds }.sumOf { it.remaining }

    fun place(account: Account, order: StockOrder): StockOrder = synchronized(account) {
        order.history += OrderHistory(order.orderDateTime, "新規受付", order.amount, order.orderPrice?.let { MarketData.decimal(it) })
        account.orders += order
        match(account)
        order
    }

    /** Runs the open orders of an account against the current prices: triggers, fills, expiry. */
    fun match(account: Account) = synchronized(account) {
        val now = MarketData.now()
        for (order in account.orders.filter { it.isOpen }) {
            val stock = MarketData.stock(order.code) ?: continue
            if (order.tradeType == "MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT" || order.tradeType == "MARGIN_CLOSE_ORDER_SPOT_DELIVERY") {
                // Receipt and delivery go through after the day's trading ends.
                if (now.toLocalDate().isAfter(order.orderDateTime.toLocalDate()) || now.toLocalTime() >= LocalTime.of(15, 30)) {
                    execute(account, order, MarketData.quote(stock).current, now)
                }
                continue
            }
            if (order.expirationDate.isBefore(now.toLocalDate())) {
                order.status = "EXPIRED"
                order.history += OrderHistory(now, "失効", order.remaining, null)
                continue
            }
            val price = MarketData.quote(stock).current
            if (order.triggerStatus == "NOT_TRIGGERED") {
                val trigger = order.triggerPrice ?: continue
                val hit = if (order.triggerCondition == "LESS_EQUAL") price <= trigger else price >= trigger
                if (!hit) continue
                order.triggerStatus = "TRIGGERED"
                order.history += OrderHistory(now, "逆指値条件成就", order.remaining, order.orderPrice?.let { MarketData.decimal(it) })
            }
            val limit = order.orderPrice
            val fills = when {
                limit == null -> true
                order.isBuy -> price <= limit
                else -> price >= limit
            }
            if (fills) execute(account, order, price, now)
        }
    }

    private fun execute(account: Account, order: StockOrder, price: Double, now: LocalDateTime) {
        val amount = order.remaining
        val value = price * amount
        order.contracted += amount
        order.contractValue += value
        order.contractDate = now.toLocalDate()
        order.status = "EXECUTED"
        order.history += OrderHistory(now, "約定", amount, order.orderPrice?.let { MarketData.decimal(it) }, amount, price)
        when (order.tradeType) {
            "STOCK_ORDER_BUY" -> {
                account.cash -= value.roundToLong()
                val holding = account.holdings.firstOrNull { it.code == order.code && it.depositType == order.depositType }
                if (holding == null) account.holdings += Holding(order.code, order.depositType, amount, price)
                else {
                    holding.acquisitionPrice = (holding.acquisitionPrice * holding.amount + value) / (holding.amount + amount)
                    holding.amount += amount
                }
            }
            "STOCK_ORDER_SELL" -> {
                account.cash += value.roundToLong()
                reduceHolding(account, order.code, order.depositType, amount)
            }
            "MARGIN_NEW_ORDER_BUY", "MARGIN_NEW_ORDER_SELL" -> account.marginPositions += MarginPosition(
                nextId("P"), order.code, if (order.tradeType.endsWith("BUY")) "LONG" else "SHORT", amount, price,
                now.toLocalDate(), order.generalContractType ?: "SIX_MONTHS", order.depositType
            )
            else -> settle(account, order, price, amount)
        }
    }

    private fun reduceHolding(account: Account, code: String, depositType: String?, amount: Long) {
        var left = amount
        for (holding in account.holdings.filter { it.code == code && (depositType == null || it.depositType == depositType) }) {
            val take = minOf(left, holding.amount)
            holding.amount -= take
            left -= take
        }
        account.holdings.removeAll { it.amount <= 0 }
    }

    /** Closes margin positions: by buying or selling back, by paying for them (現引) or by handing over shares (現渡). */
    private fun settle(account: Account, order: StockOrder, price: Double, amount: Long) {
        var left = amount
        val positions = account.marginPositions.filter { it.code == order.code && (order.positionIds.isEmpty() || it.positionId in order.positionIds) }
        for (position in positions) {
            if (left == 0L) break
            val take = minOf(left, position.amount)
            left -= take
            position.amount -= take
            val sign = if (position.longShort == "LONG") 1 else -1
            when (order.tradeType) {
                "MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT" -> {
                    account.cash -= (position.price * take).roundToLong()
                    account.holdings += Holding(order.code, order.depositType, take, position.price)
                }
                "MARGIN_CLOSE_ORDER_SPOT_DELIVERY" -> {
                    account.cash += (position.price * take).roundToLong()
                    reduceHolding(account, order.code, order.depositType, take)
                }
                else -> account.cash += ((price - position.price) * take * sign).roundToLong()
            }
        }
        account.marginPositions.removeAll { it.amount <= 0 }
    }

    fun findOrder(account: Account, orderNo: String?): StockOrder =
        synchronized(account) { account.orders.firstOrNull { it.orderNo == orderNo || it.orderAcceptNo == orderNo } }
            ?: throw ApiError(400, "E-BFF-0030-001", "ご指定の注文は見つかりません。")

    fun cancel(account: Account, order: StockOrder, amount: Long) = synchronized(account) {
        match(account)
        if (!order.isOpen) throw ApiError(400, "E-BFF-0031-001", "この注文は取り消せません（約定済み・取消済み・失効）。")
        if (amount <= 0 || amount > order.remaining) throw ApiError(400, "E-BFF-0031-002", "取消数量が正しくありません。", field = "cancelAmount")
        order.cancelled += amount
        if (order.remaining == 0L) order.status = "CANCELLED"
        order.history += OrderHistory(MarketData.now(), if (order.isOpen) "一部取消" else "取消完了", amount, order.orderPrice?.let { MarketData.decimal(it) })
    }

    fun correct(account: Account, order: StockOrder, price: Double?, executionType: String, amount: Long, expiration: LocalDate?,
                triggerPrice: Double?, triggerCondition: String?) = synchronized(account) {
        order.orderPrice = price
        order.executionType = executionType
        order.amount = amount + order.contracted + order.cancelled
        expiration?.let { order.expirationDate = it }
        if (triggerPrice != null) { order.triggerPrice = triggerPrice; order.triggerCondition = triggerCondition ?: order.triggerCondition }
        order.history += OrderHistory(MarketData.now(), "訂正完了", amount, price?.let { MarketData.decimal(it) })
        match(account)
    }
}
