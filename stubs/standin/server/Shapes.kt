/*
 * Stand-in brokerage server: the JSON shapes shared by several routes, named after the app's
 * result models they fill (field names are the models' property names).
 */
package standin.server

import standin.server.MarketData.decimal
import standin.server.MarketData.signed
import kotlin.math.roundToLong

object Shapes {
    fun unknownStock(): Nothing = throw ApiError(400, "E-BFF-0052-001", "ご指定の銘柄は取り扱いがありません。", field = "code")

    fun stockOrFail(code: String?): StockData = MarketData.stockOfQuickCode(code ?: "") ?: unknownStock()

    /** StockPriceResult */
    fun stockPrice(stock: StockData): Map<String, Any?> {
        val q = MarketData.quote(stock)
        val tick = MarketData.tick(q.current)
        val (high, low) = MarketData.yearlyRange(stock)
        return mapOf(
            "code" to stock.code, "exchange" to stock.exchange,
            "currentPrice" to decimal(q.current), "currentPriceTime" to MarketData.time(q.time),
            "basePrice" to decimal(q.previousClose), "closePrice" to decimal(q.previousClose),
            "closePriceDate" to MarketData.date(q.previousCloseDate),
            "openPrice" to decimal(q.open), "highPrice" to decimal(q.high), "lowPrice" to decimal(q.low),
            "priceChange" to signed(q.change), "priceChangeRatio" to signed(q.changeRatio, 2),
            "askPrice" to decimal(q.current + tick), "askVolume" to volumeAt(stock, 1), "bidPrice" to decimal(q.current), "bidVolume" to volumeAt(stock, -1),
            "tradingVolume" to q.volume, "tradingPrice" to (q.volume * q.current).roundToLong(),
            "vwap" to decimal(MarketData.roundTo((q.open + q.high + q.low + q.current) / 4, 2)),
            "upperLimit" to decimal(MarketData.upperLimit(stock)), "lowerLimit" to decimal(MarketData.lowerLimit(stock)),
            "yearlyHighPrice" to decimal(high.close), "yearlyHighPriceDate" to MarketData.date(high.date),
            "yearlyLowPrice" to decimal(low.close), "yearlyLowPriceDate" to MarketData.date(low.date)
        )
    }

    /** Board volume at a level: positive levels above the price (sell side), negative below. */
    fun volumeAt(stock: StockData, level: Int): Long {
        val seed = (stock.code.hashCode() * 31 + level * 7 + (MarketData.quote(stock).time.toSecondOfDay() / 10)).toLong()
        return stock.tradingUnit * (1 + Math.floorMod(seed * 2654435761L, 97L))
    }

    /** StockResult */
    fun stockResult(stock: StockData): Map<String, Any?> {
        val q = MarketData.quote(stock)
        return mapOf(
            "code" to stock.code, "exchange" to stock.exchange, "name" to stock.name, "shortName" to stock.shortName,
            "market" to stock.marketName, "sector" to stock.sector, "tradingUnit" to stock.tradingUnit,
            "currentPrice" to decimal(q.current), "currentPriceTime" to MarketData.time(q.time),
            "investmentType" to stock.investmentType, "isPriorityMarket" to true
        )
    }

    /** Stock (a ranking row) */
    fun rankingStock(stock: StockData): Map<String, Any?> {
        val q = MarketData.quote(stock)
        return mapOf(
            "code" to stock.code, "exchange" to stock.exchange, "name" to stock.name, "shortName" to stock.shortName,
            "market" to stock.marketName, "sector" to stock.sector, "isPriorityMarket" to true,
            "currentPrice" to decimal(q.current), "currentPriceTime" to MarketData.time(q.time),
            "priceChange" to signed(q.change), "priceChangeRatio" to signed(q.changeRatio, 2),
            "tradingVolume" to q.volume, "tradingPrice" to (q.volume * q.current).roundToLong(),
            "marketCap" to (q.current * stock.shares).roundToLong()
        )
    }

    /** FavoriteStockDetailResult */
    fun favoriteStock(code: String, exchange: String?): Map<String, Any?> {
        val stock = MarketData.stock(code) ?: return mapOf("code" to code, "exchange" to exchange)
        val q = MarketData.quote(stock)
        return mapOf(
            "code" to code, "exchange" to (exchange ?: stock.exchange), "isExchangeSpecified" to (exchange != null),
            "market" to stock.marketName, "shortName" to stock.shortName, "price" to decimal(q.current),
            "change" to signed(q.change), "changeRatio" to signed(q.changeRatio, 2)
        )
    }

    /** FavoriteForeignStockDetailResult */
    fun favoriteForeignStock(code: String): Map<String, Any?> {
        val stock = MarketData.foreignStock(code) ?: return mapOf("code" to code)
        val q = MarketData.quote(stock)
        return mapOf(
            "code" to stock.code, "ticker" to stock.ticker, "name" to stock.name, "exchangeRegion" to stock.region,
            "currency" to stock.currency, "currentPrice" to decimal(q.current, 2),
            "currentPriceDate" to MarketData.date(MarketData.today()), "currentPriceTime" to MarketData.time(q.time),
            "lastClosePrice" to decimal(q.previousClose, 2), "lastClosePriceDate" to MarketData.date(q.previousCloseDate),
            "change" to signed(q.change, 2), "changeRatio" to signed(q.changeRatio, 2)
        )
    }

    /** HistoricalData */
    fun bar(bar: Bar, digits: Int = -1): Map<String, Any?> = mapOf(
        "date" to MarketData.date(bar.date), "time" to bar.time?.let { MarketData.time(it) },
        "open" to decimal(bar.open, digits), "high" to decimal(bar.high, digits), "low" to decimal(bar.low, digits),
        "close" to decimal(bar.close, digits), "tradeVolume" to bar.volume.toString()
    )

    /** IndexResult */
    fun index(index: IndexData): Map<String, Any?> {
        val q = MarketData.quote(index)
        return mapOf(
            "id" to index.id, "code" to index.code, "name" to index.name, "shortName" to index.shortName,
            "countryCode" to index.countryCode, "digit" to index.digit, "type" to index.type,
            "valueType" to index.valueType, "indexProductType" to index.productType, "hasHistoricalOhlc" to true,
            "closePrice" to decimal(q.previousClose, index.digit), "closePriceDate" to MarketData.date(q.previousCloseDate),
            "openPrice" to decimal(q.open, index.digit), "highPrice" to decimal(q.high, index.digit), "lowPrice" to decimal(q.low, index.digit),
            "supportIntervalTypeList" to listOf("MINUTE_1", "MINUTE_5", "MINUTE_15", "DAY", "WEEK", "MONTH")
        )
    }

    /** StockHoldingResult (and the fields StockPositionResult shares with it) */
    fun holding(brokerage: Brokerage, account: Account, holding: Holding): Map<String, Any?> {
        val stock = MarketData.stock(holding.code)
        val q = stock?.let { MarketData.quote(it) }
        val price = q?.current ?: holding.acquisitionPrice
        val value = price * holding.amount
        val cost = holding.acquisitionPrice * holding.amount
        val ordered = holding.amount - brokerage.sellableAmount(account, holding.code, holding.depositType)
        return mapOf(
            "code" to holding.code, "name" to stock?.name, "shortName" to stock?.shortName, "depositType" to holding.depositType,
            "positionAmount" to holding.amount.toString(), "orderAmount" to ordered.toString(),

            "acquisitionPrice" to holding.acquisitionPrice.roundToLong(), "acquisitionCost" to decimal(cost, 0),
            "averageAcquisitionCostType" to "移動平均", "currentPrice" to decimal(price), "realCurrentPrice" to decimal(price),
            "currentValue" to decimal(value, 0), "profitLoss" to signed(value - cost, 0),
            "profitLossRatio" to signed(if (cost == 0.0) 0.0 else (value - cost) / cost * 100, 2),
            "priceDayDifference" to signed(q?.change ?: 0.0), "valueDayDifference" to signed((q?.change ?: 0.0) * holding.amount, 0),
            "isAccumulatedInvestment" to false, "canBuyTrade" to (stock != null), "canSellTrade" to (stock != null && ordered < holding.amount)
        )
    }

    /** StockPositionResult: a holding as the position summary lists it. */
    fun stockPosition(brokerage: Brokerage, account: Account, holding: Holding): Map<String, Any?> {
        val row = holding(brokerage, account, holding)
        val sellable = brokerage.sellableAmount(account, holding.code, holding.depositType)
        return row.filterKeys { it != "canBuyTrade" && it != "canSellTrade" } + mapOf(
            "sellablePositionAmount" to sellable, "totalAmount" to holding.amount.toString(),
            "totalAmountWithoutPublicOffer" to holding.amount.toString(), "totalAmountFractionalWithoutPublicOffer" to "0",
            "canTrade" to (MarketData.stock(holding.code) != null), "hasRegulation" to false, "hasMarginRegulation" to false
        )
    }

    /** MarginPositionResult */
    fun marginPosition(brokerage: Brokerage, account: Account, position: MarginPosition): Map<String, Any?> {
        val stock = MarketData.stock(position.code)
        val q = stock?.let { MarketData.quote(it) }
        val price = q?.current ?: position.price
        val sign = if (position.longShort == "LONG") 1 else -1
        val profit = (price - position.price) * position.amount * sign
        val days = java.time.temporal.ChronoUnit.DAYS.between(position.openDate, MarketData.today()).coerceAtLeast(1)
        val interest = position.price * position.amount * (if (sign > 0) 0.028 else 0.011) * days / 365
        val ordered = brokerage.orderedAmount(account, position.positionId)
        return mapOf(
            "positionId" to position.positionId, "code" to position.code, "name" to stock?.name, "shortName" to stock?.shortName,
            "exchangeType" to (stock?.exchange ?: "TSE"), "depositType" to position.depositType,
            "generalContractType" to position.generalContractType, "longShortType" to position.longShort,
            "positionAmount" to position.amount, "orderAmount" to ordered, "orderEnableAmount" to position.amount - ordered,
            "positionPrice" to decimal(position.price), "currentPrice" to decimal(price),
            "evaluateValue" to decimal(price * position.amount, 0), "marginValue" to decimal(position.price * position.amount, 0),
            "profitLoss" to signed(profit - interest, 0), "previousProfitLoss" to signed(profit, 0),
            "profitLossRatio" to signed(profit / (position.price * position.amount) * 100, 2),
            "priceDayDifference" to signed(q?.change ?: 0.0),
            "expenses" to decimal(interest, 0),
            "expensesDetail" to mapOf(
                "charge" to "0", "dailyInterest" to decimal(if (sign > 0) interest else 0.0, 0),
                "lendingFee" to decimal(if (sign < 0) interest else 0.0, 0), "managementFee" to "0",
                "transferFee" to "0", "dailyPremium" to "0"
            ),
            "openDate" to MarketData.date(position.openDate), "limitedDate" to MarketData.date(position.limitedDate),
            "finalLimitedDate" to MarketData.date(MarketData.previousBusinessDay(position.limitedDate)),
            "isSettlementBuyable" to (position.longShort == "SHORT"), "isSettlementSellable" to (position.longShort == "LONG"),
            "isReceiptable" to (position.longShort == "LONG"), "isDeliverable" to (position.longShort == "SHORT")
        )
    }

    /** DeliverySelectionResult / ReceiptSelectionResult / SettlementSelectionResult */
    fun positionSelection(brokerage: Brokerage, account: Account, position: MarginPosition): Map<String, Any?> =
        marginPosition(brokerage, account, position).filterKeys {
            it in setOf("expenses", "finalLimitedDate", "generalContractType", "limitedDate", "marginValue", "name", "openDate",
                "orderAmount", "orderEnableAmount", "positionAmount", "positionId", "positionPrice", "previousProfitLoss", "profitLoss")
        }

    /** StockOrderStateResult */
    fun orderState(order: StockOrder, doubleRequestToken: String? = null): Map<String, Any?> {
        val stock = MarketData.stock(order.code)
        val average = if (order.contracted > 0) order.contractValue / order.contracted else null
        val settlement = order.contractDate?.let { MarketData.nextBusinessDay(it, 2) }
        return mapOf(
            "orderNo" to order.orderNo, "originalOrderNo" to order.orderNo, "receivedOrderNo" to order.orderAcceptNo,
            "orderAcceptBranchCode" to order.branchCode, "code" to order.code, "name" to stock?.name, "shortName" to stock?.shortName,
            "buySellType" to order.buySellType, "tradeType" to order.tradeType, "depositType" to order.depositType,
            "deliveryType" to order.deliveryType, "exchangeType" to order.exchange, "executionType" to order.executionType,
            "orderConditionType" to order.conditionType, "triggerConditionType" to (order.triggerCondition ?: "NORMAL"),
            "triggerPrice" to order.triggerPrice?.let { decimal(it) }, "triggerStatusType" to order.triggerStatus,
            "orderPrice" to order.orderPrice?.let { decimal(it) }, "orderAmount" to order.amount,
            "contractAmount" to order.contracted, "uncontractedAmount" to order.remaining,
            "contractPrice" to average?.roundToLong(), "averageContractPrice" to average?.let { decimal(MarketData.roundTo(it, 2)) },
            "contractStatus" to when { order.contracted == 0L -> "NOT_CONTRACTED"; order.remaining > 0 && order.isOpen -> "PARTIALLY_CONTRACTED"; else -> "FULLY_CONTRACTED" },
            "contractDate" to order.contractDate?.let { MarketData.date(it) },
            "settlementDate" to settlement?.let { MarketData.date(it) },
            "settlementPrice" to if (order.contracted > 0) order.contractValue.roundToLong() else null, "charge" to 0L,
            "orderDateTime" to MarketData.dateTime(order.orderDateTime), "expirationDate" to MarketData.date(order.expirationDate),
            "isTodayExpiring" to (order.expirationDate == MarketData.today()),
            "orderStatusType" to order.status, "isCancelEnabled" to order.isOpen,
            "isCorrectEnabled" to (order.isOpen && order.tradeType !in setOf("MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT", "MARGIN_CLOSE_ORDER_SPOT_DELIVERY")),
            "generalContractType" to order.generalContractType, "forcibleExecutionType" to "NORMAL",
            "unitType" to "STOCK", "doubleRequestToken" to doubleRequestToken,
            "orderStateHistoryResults" to order.history.map {
                mapOf(
                    "dateTime" to MarketData.dateTime(it.dateTime), "stockOrderState" to it.state, "channel" to "アプリ",
                    "orderAmount" to it.amount, "orderPrice" to it.price, "executionType" to order.executionType,
                    "contractAmount" to it.contractAmount, "contractPrice" to it.contractPrice?.let { p -> decimal(p) },
                    "uncontractedAmount" to order.remaining, "triggerConditionType" to (order.triggerCondition ?: "NORMAL"),
                    "triggerPrice" to order.triggerPrice?.let { p -> decimal(p) }, "isError" to false, "isExpired" to (it.state == "失効")
                )
            }
        )
    }

    /** Sorts rows by "A_key"/"D_key" sort keys whose key names a field of the row. */
    fun sortRows(rows: List<Map<String, Any?>>, sortKeys: List<String>): List<Map<String, Any?>> {
        var result = rows
        for (sortKey in sortKeys.reversed()) {
            val descending = sortKey.startsWith("D_")
            val key = sortKey.removePrefix("A_").removePrefix("D_")
            val comparator = Comparator<Map<String, Any?>> { a, b -> compareValues(sortValue(a[key]), sortValue(b[key])) }
            result = result.sortedWith(if (descending) comparator.reversed() else comparator)
        }
        return result
    }

    private fun sortValue(value: Any?): Comparable<*>? = when (value) {
        null -> null
        is Number -> value.toDouble()
        is String -> value.removePrefix("+").toDoubleOrNull() ?: value
        else -> value.toString()
    }
}
