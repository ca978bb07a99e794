/*
 * Stand-in brokerage server: margin (信用) orders. New positions (buy/sell), settlement of
 * positions (buy back/sell back), receipt (現引) and delivery (現渡), and their cancellation.
 */
package standin.server

import standin.server.MarketData.date
import standin.server.MarketData.decimal
import kotlin.math.roundToLong

object MarginRoutes {
    private const val MARGIN = "/abm/trade-app-api/api/v1/stockorder/margin"

    fun register(router: Router) {
        router.get("$MARGIN/open/{code}") { call ->
            val account = call.account
            val stock = Shapes.stockOrFail(call.param("code"))
            mapOf("isBuyable" to account.marginOpen, "isSellable" to (account.marginOpen && stock.market == "PRIME"))
        }

        // ---- new positions
        for (side in listOf("buy", "sell")) {
            router.get("$MARGIN/$side/{code}") { call ->
                val account = call.account
                val stock = marginStock(account, call.param("code"), side)
                OrderRoutes.entryData(stock, listOf("SPECIAL", "GENERAL")) + mapOf(
                    "generalContractTypes" to listOf("SIX_MONTHS", "NEVER_EXPIRES"), "leverageType" to "NONE", "leverageRatio" to null,
                    "marginRequirementsRate" to if (stock.market == "GROWTH") "50" else "30", "marginCashRequirementsRate" to "20",
                    "isAdditionalCollateralRegulated" to (stock.market == "GROWTH"), "showLeverageWarning" to false, "showInverseWarning" to false
                )
            }
            router.post("$MARGIN/$side/{code}/confirm") { call ->
                val account = call.account
                val entry = checkNew(call, account, side)
                mapOf(
                    "doubleRequestToken" to call.brokerage.issueDoubleRequestToken(account), "name" to entry.stock.name,
                    "estimateUnitPrice" to decimal(entry.estimatedUnitPrice), "estimatePrice" to entry.estimatedAmount,
                    "expDate" to date(entry.expiration), "generalContractType" to generalContractType(call.body()), "marketType" to entry.exchange,
                    "unitType" to "STOCK", "isReserved" to false, "insiderCheckType" to "NO_INSIDER_CHECKBOX"
                )
            }
            router.post("$MARGIN/$side/{code}") { call ->
                val account = call.account
                val body = call.body()
                val entry = checkNew(call, account, side)
                authorize(call, account, body)
                val order = call.brokerage.place(account, OrderRoutes.newOrder(call.brokerage, account, entry,
                    if (side == "buy") "MARGIN_NEW_ORDER_BUY" else "MARGIN_NEW_ORDER_SELL", null, generalContractType(body)))
                mapOf(
                    "name" to entry.stock.name, "expDate" to date(order.expirationDate), "generalContractType" to order.generalContractType,
                    "marketType" to order.exchange, "unitType" to "STOCK", "isReserved" to false
                )
            }
        }

        // ---- settlement: settlement/buy buys back sell (short) positions, settlement/sell sells buy (long) ones
        for (side in listOf("buy", "sell")) {
            router.get("$MARGIN/settlement/$side/{code}") { call ->
                val account = call.account
                val stock = Shapes.stockOrFail(call.param("code"))
                if (positions(account, stock.code, closes(side)).isEmpty()) throw ApiError(400, "E-BFF-0022-001", "返済できる建玉がありません。")
                OrderRoutes.entryData(stock, listOf("SPECIAL", "GENERAL")).filterKeys { it !in setOf("marketType", "selectedMarketType", "bestExecutionMarketType", "depositTypes") } +
                    mapOf("isMarginRegulated" to false, "isMiniRegulated" to false)
            }
            router.post("$MARGIN/settlement/$side/{code}/confirm") { call ->
                val account = call.account
                val entry = checkSettlement(call, account, side).first
                mapOf(
                    "doubleRequestToken" to call.brokerage.issueDoubleRequestToken(account), "name" to entry.stock.name,
                    "estimateUnitPrice" to decimal(entry.estimatedUnitPrice), "expDate" to date(entry.expiration),
                    "generalContractType" to generalContractType(call.body()), "unitType" to "STOCK", "isReserved" to false,
                    "insiderCheckType" to "NO_INSIDER_CHECKBOX", "warningMessage" to null
                )
            }
            router.post("$MARGIN/settlement/$side/{code}") { call ->
                val account = call.account
                val body = call.body()
                val (entry, ids) = checkSettlement(call, account, side)
                authorize(call, account, body)
                val order = call.brokerage.place(account, OrderRoutes.newOrder(call.brokerage, account, entry,
                    if (side == "buy") "MARGIN_CLOSE_ORDER_BUY" else "MARGIN_CLOSE_ORDER_SELL", null, generalContractType(body), ids))
                mapOf(
                    "name" to entry.stock.name, "expDate" to date(order.expirationDate), "generalContractType" to order.generalContractType,
                    "unitType" to "STOCK", "isReserved" to false
                )
            }
        }

        // ---- receipt (pay for a long position) and delivery (hand over shares for a short one)
        router.get("$MARGIN/receipt/{code}") { call ->
            val account = call.account
            val stock = Shapes.stockOrFail(call.param("code"))
            if (positions(account, stock.code, "LONG").isEmpty()) throw ApiError(400, "E-BFF-0022-001", "現引できる建玉がありません。")
            mapOf("name" to stock.name, "shortName" to stock.shortName, "tradingUnit" to stock.tradingUnit.toString(), "unitType" to "STOCK",
                "isRegulated" to false, "isMarginRegulated" to false, "isMiniRegulated" to false)
        }
        router.get("$MARGIN/delivery/{code}") { call ->
            val account = call.account
            val stock = Shapes.stockOrFail(call.param("code"))
            val shorts = positions(account, stock.code, "SHORT")
            if (shorts.isEmpty()) throw ApiError(400, "E-BFF-0022-001", "現渡できる建玉がありません。")
            // The shares held in the short positions' accounts, which a delivery takes.
            val deposits = shorts.map { it.depositType }.distinct().map { type ->
                val held = synchronized(account) { account.holdings.filter { it.code == stock.code && it.depositType == type }.sumOf { it.amount } }
                mapOf("depositType" to type, "totalAmount" to held.toString(),
                    "orderAmount" to call.brokerage.sellableAmount(account, stock.code, type).toString())
            }
            mapOf("name" to stock.name, "shortName" to stock.shortName, "tradingUnit" to stock.tradingUnit.toString(), "unitType" to "STOCK",
                "isRegulated" to false, "isMarginRegulated" to false, "isMiniRegulated" to false, "deposits" to deposits)
        }
        for (kind in listOf("receipt", "delivery")) {
            router.post("$MARGIN/$kind/{code}/confirm") { call ->
                val account = call.account
                val (stock, entry) = checkReceiptDelivery(call, account, kind)
                mapOf(
                    "doubleRequestToken" to call.brokerage.issueDoubleRequestToken(account), "name" to stock.name,
                    "generalContractType" to generalContractType(call.body()), "unitType" to "STOCK", "isReserved" to false,
                    "insiderCheckType" to "NO_INSIDER_CHECKBOX",
                    "warningMessage" to "お受渡しは本日の取引終了後に行います。（${"%,d".format(entry.second)}円）"
                )
            }
            router.post("$MARGIN/$kind/{code}") { call ->
                val account = call.account
                val body = call.body()
                val (stock, entry) = checkReceiptDelivery(call, account, kind)
                authorize(call, account, body)
                val order = OrderRoutes.newOrder(call.brokerage, account,
                    OrderEntry(stock, entry.first.sumOf { it.second }, null, "MARKET", "NORMAL", null, MarketData.today(),
                        body["depositType"] as? String ?: "SPECIAL", body["marketType"] as? String ?: stock.exchange),
                    if (kind == "receipt") "MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT" else "MARGIN_CLOSE_ORDER_SPOT_DELIVERY",
                    body["deliveryType"] as? String, generalContractType(body), entry.first.map { it.first })
                call.brokerage.place(account, order)
                mapOf("name" to stock.name, "generalContractType" to order.generalContractType, "unitType" to "STOCK", "isReserved" to false)
            }
            router.post("$MARGIN/$kind/{orderNo}/cancel/confirm") { call ->
                val account = call.account
                val order = receiptDeliveryOrder(call, account, kind)
                cancelResult(order) + mapOf("doubleRequestToken" to call.brokerage.issueDoubleRequestToken(account), "warningMessage" to null)
            }
            router.post("$MARGIN/$kind/{orderNo}/cancel") { call ->
                val account = call.account
                val order = receiptDeliveryOrder(call, account, kind)
                authorize(call, account, call.body())
                call.brokerage.cancel(account, order, order.remaining)
                cancelResult(order)
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private fun generalContractType(body: Map<String, Any?>) = body["generalContractType"] as? String ?: "SIX_MONTHS"

    private fun authorize(call: Call, account: Account, body: Map<String, Any?>) {
        OrderRoutes.checkPin(call, account, body["tradePin"] as? String)
        call.brokerage.useDoubleRequestToken(account, body["doubleRequestToken"] as? String)
    }

    private fun marginStock(account: Account, code: String, side: String): StockData {
        if (!account.marginOpen) throw ApiError(400, "E-BFF-0023-001", "信用取引口座が開設されていません。")
        val stock = Shapes.stockOrFail(code)
        if (stock.investmentType != null && stock.investmentType != "DOMESTIC_ETF") throw ApiError(400, "E-BFF-0023-002", "${stock.shortName}は信用取引の対象外です。")
        // Short-sale eligibility here depends on the market segment alone, so every PRIME stock
        // can be sold short and no other stock can. On the Tokyo exchange, lendable (貸借) status is
        // designated issue by issue, so each segment holds both lendable and non-lendable stocks.
        if (side == "sell" && stock.market != "PRIME") throw ApiError(400, "E-BFF-0023-003", "${stock.shortName}は売建できません（貸借銘柄ではありません）。")
        return stock
    }

    private fun checkNew(call: Call, account: Account, side: String): OrderEntry {
        val stock = marginStock(account, call.param("code"), side)
        val entry = OrderEntry.parse(stock, call.body())
        val power = call.brokerage.marginPower(account)
        if (entry.estimatedAmount > power) {
            throw ApiError(400, "E-BFF-0021-004", "信用新規建余力が不足しています（概算代金 ${"%,d".format(entry.estimatedAmount)}円、余力 ${"%,d".format(power)}円）。")
        }
        return entry
    }

    /** The side of the positions a settlement closes: "buy" buys back SHORT positions, "sell" sells LONG ones. */
    private fun closes(side: String) = if (side == "buy") "SHORT" else "LONG"

    /** The open LONG or SHORT positions of a stock. */
    private fun positions(account: Account, code: String, longShort: String): List<MarginPosition> =
        synchronized(account) { account.marginPositions.filter { it.code == code && it.longShort == longShort } }

    @Suppress("UNCHECKED_CAST")
    private fun checkSettlement(call: Call, account: Account, side: String): Pair<OrderEntry, List<String>> {
        if (!account.marginOpen) throw ApiError(400, "E-BFF-0023-001", "信用取引口座が開設されていません。")
        val stock = Shapes.stockOrFail(call.param("code"))
        val body = call.body()
        val entry = OrderEntry.parse(stock, body)
        val selected = (body["selectedPositionIds"] as? List<String>).orEmpty()
        val candidates = positions(account, stock.code, closes(side)).filter { selected.isEmpty() || it.positionId in selected }
        if (selected.isNotEmpty() && candidates.size != selected.size) throw ApiError(400, "E-BFF-0022-002", "ご指定の建玉が見つかりません。")
        val available = candidates.sumOf { it.amount - call.brokerage.orderedAmount(account, it.positionId) }
        if (entry.amount > available) throw ApiError(400, "E-BFF-0022-003", "返済可能数量（${available}株）を超えています。", field = "orderAmount")
        return entry to candidates.map { it.positionId }
    }

    /** The positions and amounts a receipt or delivery takes, and what it pays or receives. */
    private fun checkReceiptDelivery(call: Call, account: Account, kind: String): Pair<StockData, Pair<List<Pair<String, Long>>, Long>> {
        if (!account.marginOpen) throw ApiError(400, "E-BFF-0023-001", "信用取引口座が開設されていません。")
        val stock = Shapes.stockOrFail(call.param("code"))
        val body = call.body()
        val amount = body["orderAmount"]?.toString()?.toDoubleOrNull()?.roundToLong() ?: 0
        if (amount <= 0 || amount % stock.tradingUnit != 0L) throw ApiError(400, "E-BFF-0020-001", "数量は売買単位（${stock.tradingUnit}株）の整数倍で入力してください。", field = "orderAmount")
        val selected = body["selectedPositionId"] as? String
        val candidates = positions(account, stock.code, if (kind == "receipt") "LONG" else "SHORT").filter { selected == null || it.positionId == selected }
        var left = amount
        val taken = mutableListOf<Pair<String, Long>>()
        var value = 0.0
        for (p in candidates) {
            val take = minOf(left, p.amount - call.brokerage.orderedAmount(account, p.positionId))
            if (take <= 0) continue
            taken += p.positionId to take
            value += p.price * take
            left -= take
        }
        if (left > 0) throw ApiError(400, "E-BFF-0022-003", "返済可能数量を超えています。", field = "orderAmount")
        if (kind == "receipt" && value > call.brokerage.stockBuyingPower(account)) throw ApiError(400, "E-BFF-0021-001", "現引に必要な資金が不足しています。")
        if (kind == "delivery" && amount > call.brokerage.sellableAmount(account, stock.code, body["depositType"] as? String)) {
            throw ApiError(400, "E-BFF-0021-002", "現渡に必要な株数のお預りがありません。", field = "orderAmount")
        }
        return stock to (taken to value.roundToLong())
    }

    private fun receiptDeliveryOrder(call: Call, account: Account, kind: String): StockOrder {
        val tradeType = if (kind == "receipt") "MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT" else "MARGIN_CLOSE_ORDER_SPOT_DELIVERY"
        val order = synchronized(account) {
            call.brokerage.match(account)
            call.brokerage.findOrder(account, call.body()["receivedOrderNo"] as? String ?: call.param("orderNo"))
        }
        if (order.tradeType != tradeType || !order.isOpen) throw ApiError(400, "E-BFF-0031-001", "この注文は取り消せません。")
        return order
    }

    private fun cancelResult(order: StockOrder) = mapOf(
        "name" to MarketData.stock(order.code)?.name, "generalContractType" to order.generalContractType, "tradeType" to order.tradeType, "unitType" to "STOCK"
    )
}
