/*
 * Stand-in brokerage server: domestic cash stock orders (entry data, confirm, place, inquiry,
 * correct, cancel, regulations), with the rules the real one refuses by (unit, tick, price limits,
 * buying power, sellable shares, trade PIN, one-time request tokens); investment-trust and foreign
 * stock order lists.
 */
package standin.server

import standin.server.MarketData.date
import standin.server.MarketData.dateTime
import standin.server.MarketData.decimal
import java.time.LocalDate
import kotlin.math.roundToLong

/** An order as a confirm or place request describes it, checked against the rules. */
class OrderEntry(
    val stock: StockData,
    val amount: Long,
    val price: Double?,
    val executionType: String,
    val conditionType: String,
    val triggerPrice: Double?,
    val expiration: LocalDate,
    val depositType: String,
    val exchange: String
) {
    /** What the order may cost: its limit, or the upper price limit for a market order. */
    val estimatedUnitPrice: Double get() = price ?: MarketData.upperLimit(stock)
    val estimatedAmount: Long get() = (estimatedUnitPrice * amount).roundToLong()

    companion object {
        fun parse(stock: StockData, body: Map<String, Any?>, amountKey: String = "orderAmount"): OrderEntry {
            val amount = (body[amountKey]?.toString()?.toDoubleOrNull() ?: 0.0).roundToLong()
            if (amount <= 0 || amount % stock.tradingUnit != 0L) {
                throw ApiError(400, "E-BFF-0020-001", "数量は売買単位（${stock.tradingUnit}株）の整数倍で入力してください。", field = amountKey)
            }
            val price = checkedPrice(stock, body["orderPrice"], "orderPrice")
            val view = body["viewExecutionType"] as? String ?: "NONE_VALUE"
            val executionType = when {
                price == null && view == "OPENING" -> "MARKET_OPENING"
                price == null && view == "CLOSING" -> "MARKET_CLOSING"
                price == null -> "MARKET"
                view == "OPENING" -> "LIMIT_OPENING"
                view == "CLOSING" -> "LIMIT_CLOSING"
                view == "LIMIT_OR_CLOSING_MARKET" -> "LIMIT_OR_CLOSING_MARKET"
                else -> "LIMIT"
            }
            val conditionType = body["orderType"] as? String ?: "NORMAL"
            val trigger = if (conditionType == "TRIGGER") {
                checkedPrice(stock, body["triggerOrderPrice"], "triggerOrderPrice")
                    ?: throw ApiError(400, "E-BFF-0020-004", "逆指値の条件となる価格を入力してください。", field = "triggerOrderPrice")
            } else null
            return OrderEntry(stock, amount, price, executionType, conditionType, trigger, checkedExpiration(body["expDate"]),
                body["depositType"] as? String ?: "SPECIAL", body["marketType"] as? String ?: stock.exchange)
        }

        fun checkedPrice(stock: StockData, value: Any?, field: String): Double? {
            val text = value?.toString()?.takeIf { it.isNotBlank() } ?: return null
            val price = text.replace(",", "").toDoubleOrNull()
                ?: throw ApiError(400, "E-BFF-0020-002", "価格が正しくありません。", field = field)
            if (!MarketData.isOnTick(price)) {
                throw ApiError(400, "E-BFF-0020-002", "価格は呼値の単位（${decimal(MarketData.tick(price))}円）で入力してください。", field = field)
            }
            if (price > MarketData.upperLimit(stock) || price < MarketData.lowerLimit(stock)) {
                throw ApiError(400, "E-BFF-0020-003", "価格が値幅制限（${decimal(MarketData.lowerLimit(stock))}円～${decimal(MarketData.upperLimit(stock))}円）の範囲外です。", field = field)
            }
            return price
        }

        fun checkedExpiration(value: Any?): LocalDate {
            val today = MarketData.today()
            val date = (value as? String)?.takeIf { it.isNotBlank() }?.let { LocalDate.parse(it.take(10).replace('/', '-')) } ?: return today
            if (date.isBefore(today) || date.isAfter(MarketData.nextBusinessDay(today, 14))) {
                throw ApiError(400, "E-BFF-0020-005", "有効期限は本日から15営業日以内で指定してください。", field = "expDate")
            }
            return date
        }

        /** The business days an order may run to: today and the next fourteen. */
        fun specifiedBusinessDates(): List<String> {
            val today = MarketData.today()
            return (0..14).map { date(if (it == 0) today else MarketData.nextBusinessDay(today, it)) }
        }
    }
}

object OrderRoutes {
    private const val API = "/abm/trade-app-api/api"

    fun register(router: Router) {
        for (side in listOf("buy", "sell")) {
            router.get("$API/v1/stockorder/$side/{code}") { call ->
                val account = call.account
                val stock = Shapes.stockOrFail(call.param("code"))
                val depositTypes = if (side == "buy") listOf("SPECIAL", "GENERAL", "NISA_GROWTH_QUOTA")
                else synchronized(account) { account.holdings.filter { it.code == stock.code }.map { it.depositType }.distinct() }
                if (depositTypes.isEmpty()) throw ApiError(400, "E-BFF-0021-003", "${stock.shortName}のお預りがありません。")
                entryData(stock, depositTypes) + mapOf("displayCollateralType" to (side == "buy" && account.marginOpen))
            }
            router.post("$API/v1/stockorder/$side/{code}/confirm") { call ->
                val account = call.account
                val entry = check(call, account, side, call.param("code"))
                mapOf(
                    "doubleRequestToken" to call.brokerage.issueDoubleRequestToken(account), "name" to entry.stock.name,
                    "estimateUnitPrice" to decimal(entry.estimatedUnitPrice), "estimatePrice" to entry.estimatedAmount,
                    "expDate" to date(entry.expiration), "marketType" to entry.exchange, "unitType" to "STOCK",
                    "isReserved" to false, "isInsiderCheckNeed" to false, "insiderCheckType" to "NO_INSIDER_CHECKBOX",
                    "warningMessage" to if (entry.price == null) "成行注文は値幅制限の上限で買付余力を確保します。" else null
                )
            }
            router.post("$API/v1/stockorder/$side/{code}") { call ->
                val account = call.account
                val body = call.body()
                val entry = check(call, account, side, call.param("code"))
                checkPin(call, account, body["tradePin"] as? String)
                call.brokerage.useDoubleRequestToken(account, body["doubleRequestToken"] as? String)
                val order = call.brokerage.place(account, newOrder(call.brokerage, account, entry,
                    if (side == "buy") "STOCK_ORDER_BUY" else "STOCK_ORDER_SELL", body["deliveryType"] as? String ?: "PROTECT"))
                mapOf(
                    "orderAcceptNo" to order.orderAcceptNo, "name" to entry.stock.name, "expDate" to date(order.expirationDate),
                    "marketType" to order.exchange, "unitType" to "STOCK", "isReserved" to false
                )
            }
        }

        // ---- inquiry
        router.get("$API/v2/stockorder") { call ->
            val account = call.account
            val code = call.query("code")
            synchronized(account) {
                call.brokerage.match(account)
                val rows = account.orders.filter { code == null || it.code == code }.sortedByDescending { it.orderDateTime }.map { Shapes.orderState(it) }
                val sorted = call.queryList("sortKeys").let { if (it.isEmpty()) rows else Shapes.sortRows(rows, it) }
                call.query("limit")?.toIntOrNull()?.let { sorted.take(it) } ?: sorted
            }
        }
        router.get("$API/v2/stockorder/{orderNo}") { call ->
            val account = call.account
            synchronized(account) {
                call.brokerage.match(account)
                Shapes.orderState(call.brokerage.findOrder(account, call.param("orderNo")))
            }
        }
        router.get("$API/v1/stockorder/search/{orderAcceptNo}") { call ->
            val account = call.account
            synchronized(account) {
                call.brokerage.match(account)
                Shapes.orderState(call.brokerage.findOrder(account, call.param("orderAcceptNo")))
            }
        }

        // ---- cancel
        router.post("$API/v1/stockorder/cancel/confirm") { call ->
            val account = call.account
            val body = call.body()
            val order = checkedCancel(call, account, body)
            Shapes.orderState(order, call.brokerage.issueDoubleRequestToken(account))
        }
        router.post("$API/v1/stockorder/cancel") { call ->
            val account = call.account
            val body = call.body()
            val order = checkedCancel(call, account, body)
            checkPin(call, account, body["tradePin"] as? String)
            call.brokerage.useDoubleRequestToken(account, body["doubleRequestToken"] as? String)
            call.brokerage.cancel(account, order, cancelAmount(order, body))
            Shapes.orderState(order)
        }

        // ---- correct
        router.get("$API/v1/stockorder/correct") { call ->
            val account = call.account
            val order = synchronized(account) {
                call.brokerage.match(account)
                call.brokerage.findOrder(account, call.query("originalOrderNo"))
            }
            if (!order.isOpen) throw ApiError(400, "E-BFF-0032-001", "この注文は訂正できません（約定済み・取消済み・失効）。")
            val stock = Shapes.stockOrFail(order.code)
            mapOf(
                "orderNo" to order.orderNo, "receivedOrderNo" to order.orderAcceptNo, "code" to order.code, "name" to stock.name,
                "abType" to "A_ORDER", "buySellType" to order.buySellType, "tradeType" to order.tradeType, "exchangeType" to order.exchange,
                "executionType" to order.executionType, "orderConditionType" to order.conditionType,
                "triggerConditionType" to (order.triggerCondition ?: "NORMAL"), "triggerPrice" to order.triggerPrice?.let { decimal(it) },
                "orderPrice" to order.orderPrice?.let { decimal(it) }, "orderAmount" to order.amount, "contractedAmount" to order.contracted,
                "uncontractedAmount" to order.remaining, "expDate" to date(order.expirationDate), "isTodayExpiring" to (order.expirationDate == MarketData.today()),
                "isRegulated" to false, "tradingUnit" to stock.tradingUnit, "unitType" to "STOCK",
                "upperLimit" to decimal(MarketData.upperLimit(stock)), "lowerLimit" to decimal(MarketData.lowerLimit(stock)),
                "quotePrices" to MarketData.quotePrices()
            )
        }
        router.post("$API/v1/stockorder/correct/confirm") { call ->
            val account = call.account
            val (order, correction) = checkedCorrection(call, account, call.body())
            correctResult(order, correction, call.brokerage.issueDoubleRequestToken(account))
        }
        router.post("$API/v1/stockorder/correct") { call ->
            val account = call.account
            val body = call.body()
            val (order, correction) = checkedCorrection(call, account, body)
            checkPin(call, account, body["tradePin"] as? String)
            call.brokerage.useDoubleRequestToken(account, body["doubleRequestToken"] as? String)
            val before = correctResult(order, correction, null)
            call.brokerage.correct(account, order, correction.price, correction.executionType, correction.amount, correction.expiration,
                correction.triggerPrice, order.triggerCondition)
            before
        }

        // ---- regulations
        router.get("$API/v1/stockorder/regulation/{code}") { call ->
            val stock = Shapes.stockOrFail(call.param("code"))
            mapOf("details" to regulations(stock))
        }

        // ---- investment trusts
        router.get("$API/v1/order/domesticinvestments/buy/{code}") { call ->
            call.account
            val fund = MarketData.fund(call.param("code")) ?: throw ApiError(400, "E-BFF-0052-001", "ご指定の投資信託は取り扱いがありません。")
            mapOf(
                "code" to fund.code, "isinCode" to fund.isinCode, "name" to fund.name, "offeringTransactionCategory" to "BUY",
                "settlementDate" to date(MarketData.nextBusinessDay(MarketData.today(), 4)),
                "acceptanceDocumentCode1" to "DOC${fund.code.take(4)}A", "acceptanceDocumentCode2" to null, "acceptanceDocumentCode3" to null
            )
        }
        router.get("$API/v1/order/domesticinvestments") { call ->
            val account = call.account
            account.funds.filter { it.units > 1 && MarketData.fund(it.code)!!.startPrice > 1 }.flatMapIndexed { i, holding ->
                val fund = MarketData.fund(holding.code)!!
                val ordered = MarketData.daysAgo(3 + i)
                listOf(
                    mapOf(
                        "orderNo" to "F${account.accountNo.takeLast(3)}${i}1", "code" to fund.code, "name" to fund.name, "depositType" to holding.depositType,
                        "investmentTradeType" to "PURCHASE", "investmentTradingUnitType" to "EXECUTED_AMOUNT", "investmentDistributionType" to "REINVESTMENT_2",
                        "orderAmount" to "100000", "basePrice" to decimal(MarketData.fundPrice(fund), 0), "orderStatusType" to "EXECUTED",
                        "orderDateTime" to dateTime(ordered.atTime(10, 0)), "tradeInputDate" to date(ordered),
                        "contractDate" to date(MarketData.nextBusinessDay(ordered)), "settlementDate" to date(MarketData.nextBusinessDay(ordered, 4)),
                        "isTradeCancelable" to false, "switchingType" to "NORMAL"
                    ),
                    mapOf(
                        "orderNo" to "F${account.accountNo.takeLast(3)}${i}2", "code" to fund.code, "name" to fund.name, "depositType" to holding.depositType,
                        "investmentTradeType" to "CLOSING", "investmentTradingUnitType" to "NUMBER", "investmentDistributionType" to "REINVESTMENT_2",
                        "orderAmount" to "10000", "basePrice" to null, "orderStatusType" to "PLACE_IN_ORDER",
                        "orderDateTime" to dateTime(MarketData.today().atTime(9, 30)), "tradeInputDate" to date(MarketData.today()),
                        "contractDate" to null, "settlementDate" to date(MarketData.nextBusinessDay(MarketData.today(), 4)),
                        "isTradeCancelable" to true, "switchingType" to "NORMAL"
                    ),
                    mapOf(
                        "orderNo" to "F${account.accountNo.takeLast(3)}${i}3", "code" to fund.code, "name" to fund.name, "depositType" to holding.depositType,
                        "investmentTradeType" to "PURCHASE", "investmentTradingUnitType" to "AMOUNT", "investmentDistributionType" to "REINVESTMENT_2",
                        "orderAmount" to "50000", "basePrice" to null, "orderStatusType" to "PLACE_IN_ORDER",
                        "orderDateTime" to dateTime(MarketData.today().atTime(9, 0)), "tradeInputDate" to date(MarketData.today()),
                        "contractDate" to null, "settlementDate" to date(MarketData.nextBusinessDay(MarketData.today(), 4)),
                        "isTradeCancelable" to true, "switchingType" to "NORMAL"
                    )
                )
            }
        }

        // ---- foreign stocks (placed through the online service)
        router.get("$API/v1/foreign/stock/order/buy/{code}") { call ->
            if (!call.account.foreignOpen) throw ApiError(400, "E-BFF-0081-001", "外国証券取引口座が開設されていません。")
            val stock = MarketData.foreignStock(call.param("code")) ?: StockRoutes.foreignUnknown()
            mapOf("code" to stock.code, "isRegulated" to false, "marketCode" to stock.exchangeName, "nationCode" to stock.region)
        }
        router.get("$API/v1/order/foreignstocks") { call ->
            val code = call.query("code")
            foreignOrders(call.account).filter { code == null || it["code"] == code }
        }
        router.get("$API/v1/order/foreignstocks/{orderNo}") { call ->
            foreignOrders(call.account).firstOrNull { it["orderNo"] == call.param("orderNo") }
                ?: throw ApiError(400, "E-BFF-0030-001", "ご指定の注文は見つかりません。")
        }
    }

    // ------------------------------------------------------------------ helpers

    fun entryData(stock: StockData, depositTypes: List<String>): Map<String, Any?> = mapOf(
        "name" to stock.name, "shortName" to stock.shortName, "tradingUnit" to stock.tradingUnit.toString(), "unitType" to "STOCK",
        "marketType" to listOf(stock.exchange), "selectedMarketType" to stock.exchange, "bestExecutionMarketType" to stock.exchange,
        "businessDate" to date(MarketData.today()), "depositTypes" to depositTypes, "isRegulated" to regulations(stock).isNotEmpty(),
        "upperLimit" to decimal(MarketData.upperLimit(stock)), "lowerLimit" to decimal(MarketData.lowerLimit(stock)),
        "quotePrices" to MarketData.quotePrices(), "specifiedBusinessDate" to OrderEntry.specifiedBusinessDates(),
        "triggerSpecifiedBusinessDate" to OrderEntry.specifiedBusinessDates()
    )

    fun regulations(stock: StockData): List<Map<String, Any?>> =
        if (stock.market == "GROWTH") listOf(mapOf(
            "tradingRegulationType" to "MARGIN_TRADING", "content" to "委託保証金率の引上げ措置",
            "detail" to "信用取引の新規建てには委託保証金率50%（うち現金20%以上）が必要です。", "supplementary" to "日々公表銘柄に指定されています。"
        )) else emptyList()

    private fun check(call: Call, account: Account, side: String, code: String): OrderEntry {
        val stock = Shapes.stockOrFail(code)
        val entry = OrderEntry.parse(stock, call.body())
        if (side == "buy") {
            val power = call.brokerage.stockBuyingPower(account)
            if (entry.estimatedAmount > power) {
                throw ApiError(400, "E-BFF-0021-001", "買付余力が不足しています（概算代金 ${"%,d".format(entry.estimatedAmount)}円、買付余力 ${"%,d".format(power)}円）。")
            }
        } else {
            val sellable = call.brokerage.sellableAmount(account, stock.code, entry.depositType)
            if (entry.amount > sellable) throw ApiError(400, "E-BFF-0021-002", "売却可能数量（${sellable}株）を超えています。", field = "orderAmount")
        }
        return entry
    }

    fun newOrder(brokerage: Brokerage, account: Account, entry: OrderEntry, tradeType: String, deliveryType: String?,
                 generalContractType: String? = null, positionIds: List<String> = emptyList()): StockOrder {
        val buySide = tradeType.endsWith("_BUY")
        return StockOrder(
            orderNo = brokerage.nextId().takeLast(6).padStart(6, '0'), orderAcceptNo = brokerage.nextId("A"), branchCode = account.branchCode,
            code = entry.stock.code, tradeType = tradeType, depositType = entry.depositType, deliveryType = deliveryType,
            exchange = entry.exchange, executionType = entry.executionType, orderPrice = entry.price, amount = entry.amount,
            conditionType = entry.conditionType, triggerCondition = if (entry.triggerPrice != null) (if (buySide) "GRATER_EQUAL" else "LESS_EQUAL") else null,
            triggerPrice = entry.triggerPrice, orderDateTime = MarketData.now().withNano(0), expirationDate = entry.expiration,
            generalContractType = generalContractType, positionIds = positionIds
        )
    }

    /** Checks the trade PIN; a refusal carries a fresh token, as the real server's does, so the user may try again. */
    fun checkPin(call: Call, account: Account, pin: String?) = try {
        call.brokerage.checkTradePin(account, pin)
    } catch (e: ApiError) {
        throw ApiError(e.status, e.code, e.message, call.brokerage.issueDoubleRequestToken(account), e.field)
    }

    private fun checkedCancel(call: Call, account: Account, body: Map<String, Any?>): StockOrder {
        val order = synchronized(account) {
            call.brokerage.match(account)
            call.brokerage.findOrder(account, body["orderNo"] as? String ?: body["receivedOrderNo"] as? String)
        }
        if (!order.isOpen) throw ApiError(400, "E-BFF-0031-001", "この注文は取り消せません（約定済み・取消済み・失効）。")
        cancelAmount(order, body)
        return order
    }

    private fun cancelAmount(order: StockOrder, body: Map<String, Any?>): Long {
        val amount = body["cancelAmount"]?.toString()?.toDoubleOrNull()?.roundToLong() ?: order.remaining
        if (amount <= 0 || amount > order.remaining) throw ApiError(400, "E-BFF-0031-002", "取消数量が正しくありません。", field = "cancelAmount")
        return amount
    }

    private class Correction(val price: Double?, val executionType: String, val amount: Long, val expiration: LocalDate?, val triggerPrice: Double?)

    private fun checkedCorrection(call: Call, account: Account, body: Map<String, Any?>): Pair<StockOrder, Correction> {
        val order = synchronized(account) {
            call.brokerage.match(account)
            call.brokerage.findOrder(account, body["orderNo"] as? String ?: body["receivedOrderNo"] as? String)
        }
        if (!order.isOpen) throw ApiError(400, "E-BFF-0032-001", "この注文は訂正できません（約定済み・取消済み・失効）。")
        val stock = Shapes.stockOrFail(order.code)
        val amount = body["orderAmount"]?.toString()?.toDoubleOrNull()?.roundToLong() ?: order.remaining
        if (amount <= 0 || amount % stock.tradingUnit != 0L) throw ApiError(400, "E-BFF-0020-001", "数量は売買単位（${stock.tradingUnit}株）の整数倍で入力してください。", field = "orderAmount")
        if (amount > order.remaining) throw ApiError(400, "E-BFF-0032-002", "訂正では数量を増やせません（未約定数量 ${order.remaining}株）。", field = "orderAmount")
        val price = OrderEntry.checkedPrice(stock, body["orderPrice"], "orderPrice")
        val executionType = (body["executionType"] as? String)?.let { requested ->
            if (price == null && requested.startsWith("LIMIT")) "MARKET" else if (price != null && requested.startsWith("MARKET")) "LIMIT" else requested
        } ?: if (price == null) "MARKET" else "LIMIT"
        val trigger = if (body["isTriggerCorrect"] == true) OrderEntry.checkedPrice(stock, body["triggerPrice"], "triggerPrice") else null
        if (order.tradeType == "STOCK_ORDER_BUY") {
            val freed = call.brokerage.reserved(order)
            val needed = ((price ?: MarketData.upperLimit(stock)) * amount).roundToLong()
            if (needed - freed > call.brokerage.stockBuyingPower(account)) throw ApiError(400, "E-BFF-0021-001", "買付余力が不足しています。")
        }
        val expiration = (body["expDate"] as? String)?.takeIf { it.isNotBlank() }?.let { OrderEntry.checkedExpiration(it) }
        return order to Correction(price, executionType, amount, expiration, trigger)
    }

    private fun correctResult(order: StockOrder, correction: Correction, token: String?): Map<String, Any?> = mapOf(
        "doubleRequestToken" to token, "name" to MarketData.stock(order.code)?.name, "exchangeType" to order.exchange, "tradeType" to order.tradeType,
        "unitType" to "STOCK", "orderConditionType" to order.conditionType, "isReserved" to false, "isInsiderCheckNeed" to false,
        "insiderCheckType" to "NO_INSIDER_CHECKBOX", "isTriggerCorrect" to (correction.triggerPrice != null),
        "executionTypeBeforeCorrect" to order.executionType, "orderPriceBeforeCorrect" to order.orderPrice?.let { decimal(it) },
        "orderAmountBeforeCorrect" to order.remaining, "expDateBeforeCorrect" to date(order.expirationDate),
        "isTodayExpiringBeforeCorrect" to (order.expirationDate == MarketData.today()),
        "triggerConditionTypeBeforeCorrect" to (order.triggerCondition ?: "NORMAL"), "triggerConditionTypeAfterCorrect" to (order.triggerCondition ?: "NORMAL"),
        "triggerPriceBeforeCorrect" to order.triggerPrice?.let { decimal(it) }, "triggerPriceAfterCorrect" to (correction.triggerPrice ?: order.triggerPrice)?.let { decimal(it) }
    )

    /** Two orders placed through the online service: one executed, one waiting. */
    private fun foreignOrders(account: Account): List<Map<String, Any?>> {
        if (!account.foreignOpen) return emptyList()
        return account.foreignHoldings.mapIndexed { i, holding ->
            val stock = MarketData.foreignStock(holding.code)!!
            val q = MarketData.quote(stock)
            val executed = i == 0
            val day = if (executed) MarketData.daysAgo(5) else MarketData.today()
            val price = if (executed) holding.acquisitionPrice else MarketData.roundTo(q.current * 0.97, 2)
            mapOf(
                "orderNo" to "G${account.accountNo.takeLast(3)}$i", "orderDate" to date(day), "code" to stock.code, "ticker" to stock.ticker,
                "name" to stock.name, "country" to stock.region, "currencyTypeLabel" to stock.currency, "depositType" to holding.depositType,
                "tradeType" to "STOCK_ORDER_BUY", "executionType" to "LIMIT", "orderPrice" to decimal(price, 2), "orderAmount" to "10",
                "contractAmount" to if (executed) "10" else "0", "contractStatus" to if (executed) "FULLY_CONTRACTED" else "NOT_CONTRACTED",
                "orderStatusType" to if (executed) "EXECUTED" else "PLACE_IN_ORDER", "isCancelEnabled" to !executed,
                "expirationDate" to date(MarketData.nextBusinessDay(day, 5)), "isTodayExpiring" to false, "expectedOrderDate" to date(day),
                "foreignStockPaymentMethod" to "FOREIGN_CURRENCY", "appliedExchangeStatus" to if (executed) "CONFIRMED" else "UNCONFIRMED",
                "contractDate" to if (executed) date(day) else null, "abroadContractDate" to if (executed) date(day.minusDays(1)) else null,
                "abroadContractPrice" to if (executed) decimal(price, 2) else null, "averageContractPrice" to if (executed) decimal(price, 2) else null,
                "settlementDate" to if (executed) date(MarketData.nextBusinessDay(day, 2)) else null,
                "turnoverAmount" to if (executed) decimal(price * 10, 2) else null,
                "histories" to listOf(mapOf("dateTime" to dateTime(day.atTime(21, 0)), "orderState" to if (executed) "約定" else "注文中",
                    "orderAmount" to "10", "orderPrice" to decimal(price, 2), "channel" to "オンライン", "isError" to false, "isExpired" to false))
            )
        }
    }
}
