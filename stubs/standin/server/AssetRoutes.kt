/*
 * Stand-in brokerage server: assets, positions, buying power and deposits, all valued from the
 * account's state at the current prices.
 */
package standin.server

import standin.server.MarketData.date
import standin.server.MarketData.decimal
import standin.server.MarketData.signed
import kotlin.math.roundToLong

object AssetRoutes {
    private const val API = "/abm/trade-app-api/api"

    /** Value and profit/loss of a group of holdings, in yen. */
    private class Valuation(val value: Double, val cost: Double) {
        val profit: Double get() = value - cost
        fun toResult() = mapOf("currentValue" to decimal(value, 0), "totalProfitLoss" to signed(profit, 0))
    }

    private fun fxRate(currency: String?): Double =
        if (currency == null || currency == "JPY") 1.0 else MarketData.index(currency + "JPY")?.let { MarketData.quote(it).current } ?: 1.0

    private fun stocks(account: Account) = Valuation(
        account.holdings.sumOf { h -> (MarketData.stock(h.code)?.let { MarketData.quote(it).current } ?: h.acquisitionPrice) * h.amount },
        account.holdings.sumOf { it.acquisitionPrice * it.amount }
    )

    private fun margin(account: Account) = Valuation(
        account.marginPositions.sumOf { p ->
            val price = MarketData.stock(p.code)?.let { MarketData.quote(it).current } ?: p.price
            (price - p.price) * p.amount * (if (p.longShort == "LONG") 1 else -1)
        }, 0.0
    )

    private fun fundValue(holding: FundHolding): Double {
        val fund = MarketData.fund(holding.code)!!
        return if (fund.startPrice <= 1.0) holding.units.toDouble() else MarketData.fundPrice(fund) * holding.units / 10000
    }

    private fun funds(account: Account, mrf: Boolean = false) = account.funds.filter { (MarketData.fund(it.code)!!.startPrice <= 1.0) == mrf }.let { list ->
        Valuation(list.sumOf { fundValue(it) }, list.sumOf { if (mrf) it.units.toDouble() else it.acquisitionPrice * it.units / 10000 })
    }

    private fun bonds(account: Account, foreign: Boolean) = account.bonds.filter { (it.currency != null) == foreign }.let { list ->
        Valuation(list.sumOf { it.faceValue * it.price / 100 * fxRate(it.currency) }, list.sumOf { it.faceValue * it.acquisitionPrice / 100 * fxRate(it.currency) })
    }

    private fun foreignStocks(account: Account) = Valuation(
        account.foreignHoldings.sumOf { h -> MarketData.foreignStock(h.code)!!.let { MarketData.quote(it).current * h.amount * fxRate(it.currency) } },
        account.foreignHoldings.sumOf { h -> MarketData.foreignStock(h.code)!!.let { h.acquisitionPrice * h.amount * fxRate(it.currency) } }
    )

    private fun foreignCash(account: Account) = account.foreignCash.entries.sumOf { it.value * fxRate(it.key) }

    private fun total(account: Account): Valuation {
        val parts = listOf(stocks(account), funds(account), funds(account, mrf = true), bonds(account, false), bonds(account, true), foreignStocks(account))
        val cash = account.cash + foreignCash(account)
        return Valuation(parts.sumOf { it.value } + cash + margin(account).value, parts.sumOf { it.cost } + cash)
    }

    private fun nisaPower(account: Account, nextYear: Boolean): Map<String, Any?> {
        val used = if (nextYear) 0L else account.holdings.filter { it.depositType == "NISA_GROWTH_QUOTA" }.sumOf { (it.acquisitionPrice * it.amount).roundToLong() }
        val accumulated = if (nextYear) 0L else account.funds.filter { it.depositType == "NISA_ACCUMULATED_QUOTA" }.sumOf { (it.acquisitionPrice * it.units / 10000).roundToLong() }
        return mapOf(
            "powerYear" to (MarketData.today().year + if (nextYear) 1 else 0).toString(), "nisaAccount" to "NORMAL",
            "growthInvestmentLimit" to 2_400_000L, "growthInvestmentPossibleAmount" to (2_400_000L - used).coerceAtLeast(0),
            "growthMeanInvestmentLimit" to 12_000_000L, "accumulatedInvestmentLimit" to 1_200_000L,
            "accumulatedInvestmentPossibleAmount" to (1_200_000L - accumulated).coerceAtLeast(0), "accumulatedMeanInvestmentLimit" to 18_000_000L,
            "maxTaxExempt" to 18_000_000L, "meanTaxExempt" to 18_000_000L - used - accumulated, "taxExemptAmount" to used + accumulated
        )
    }

    /** Months as the app writes and reads them: "yyyyMM". */
    private fun month(month: java.time.YearMonth) = "%04d%02d".format(month.year, month.monthValue)

    private fun settlementDate(offset: Int = 2) = date(MarketData.nextBusinessDay(MarketData.today(), offset))

    /** The open margin positions' contract value and the collateral held for them (cash and 80% of the held stocks' value). */
    private fun contractAndCollateral(account: Account): Pair<Double, Double> = synchronized(account) {
        account.marginPositions.sumOf { it.price * it.amount } to
            account.cash + account.holdings.sumOf { h -> MarketData.stock(h.code)?.let { MarketData.quote(it).current * h.amount * 0.8 } ?: 0.0 }
    }

    /** The collateral in percent of the contract value. */
    private fun collateralRatio(account: Account): String {
        val (contract, collateral) = contractAndCollateral(account)
        return decimal(if (contract == 0.0) 0.0 else collateral / contract * 100, 2)
    }

    /** A margin call: once the collateral falls below 20% of the contract value, the deposit that brings it back to 20%. */
    private fun requiredDeposit(account: Account): Long {
        val (contract, collateral) = contractAndCollateral(account)
        return if (!account.marginOpen || collateral >= contract * 0.2) 0L else kotlin.math.ceil(contract * 0.2 - collateral).toLong()
    }

    fun register(router: Router) {
        // ---- assets
        router.get("$API/v1/asset") { call ->
            val a = call.account
            synchronized(a) {
                call.brokerage.match(a)
                mapOf(
                    "domesticCurrentAsset" to stocks(a).toResult(), "marginCurrentAsset" to margin(a).toResult(),
                    "foreignCurrentAsset" to foreignStocks(a).toResult(), "investmentCurrentAsset" to funds(a).toResult()
                )
            }
        }
        router.get("$API/v1/asset/rate") { call ->
            val a = call.account
            synchronized(a) {
                call.brokerage.match(a)
                val parts = listOf(
                    "DOMESTIC_STOCKS" to stocks(a), "DOMESTIC_BONDS" to bonds(a, false), "DOMESTIC_INVESTMENT" to funds(a),
                    "FOREIGN_STOCKS" to foreignStocks(a), "FOREIGN_BONDS" to bonds(a, true),
                    "DEPOSIT_MRF" to Valuation(funds(a, mrf = true).value + a.cash + foreignCash(a), funds(a, mrf = true).value + a.cash + foreignCash(a)),
                    "MARGIN" to margin(a)
                )
                val sum = parts.filter { it.first != "MARGIN" }.sumOf { it.second.value }
                mapOf("baseDate" to date(MarketData.today()), "assets" to parts.map { (type, v) ->
                    mapOf("productType" to type, "currentValue" to decimal(v.value, 0), "profitLoss" to signed(v.profit, 0),
                        "rate" to if (type == "MARGIN" || sum == 0.0) null else decimal(v.value / sum * 100, 1), "averageAcquisitionCostType" to "移動平均")
                })
            }
        }
        router.get("$API/v2/asset/current") { call ->
            val a = call.account
            synchronized(a) {
                call.brokerage.match(a)
                val total = total(a)
                mapOf("currentValue" to decimal(total.value, 0), "totalProfitLoss" to signed(total.profit, 0),
                    "nisaPower" to nisaPower(a, false), "nextYearNisaPower" to nisaPower(a, true))
            }
        }
        router.get("$API/v1/asset/domestic/stocks") { call -> synchronized(call.account) { stocks(call.account).toResult() } }
        router.get("$API/v2/asset/domestic/stocks/{code}/summary") { call ->
            val a = call.account
            val stock = Shapes.stockOrFail(call.param("code"))
            synchronized(a) {
                call.brokerage.match(a)
                val held = a.holdings.filter { it.code == stock.code }
                val amount = held.sumOf { it.amount }
                mapOf(
                    "positionAmount" to amount.toString(), "orderAmount" to (amount - call.brokerage.sellableAmount(a, stock.code, null)).toString(),
                    "positions" to held.map { Shapes.holding(call.brokerage, a, it) }
                )
            }
        }
        // Wrap accounts are not modelled here: every account gets a current value and profit/loss
        // of "0", dated the day before today, whatever it holds.
        router.get("$API/v1/asset/wrap") { call -> call.account; mapOf("baseDate" to date(MarketData.daysAgo(1)), "currentValue" to "0", "totalProfitLoss" to "0") }

        // ---- buying power
        router.get("$API/v1/power") { call ->
            val a = call.account
            val stockPower = call.brokerage.stockBuyingPower(a)
            mapOf(
                "purchasableAmount" to stockPower, "withdrawalAmount" to stockPower.coerceAtLeast(0),
                "marginPurchasableAmount" to call.brokerage.marginPower(a), "marginPurchasableCashAmount" to if (a.marginOpen) a.cash else 0L,
                "advanceDepositRatio" to if (a.marginOpen) collateralRatio(a) else null, "requiredDepositAmount" to requiredDeposit(a).toString()
            )
        }
        router.get("$API/v1/power/stock") { call ->
            val power = call.brokerage.stockBuyingPower(call.account)
            (0..2).map { mapOf("settlementDate" to settlementDate(it + 2), "purchasableAmount" to power, "withdrawalAmount" to power.coerceAtLeast(0)) }
        }
        router.get("$API/v1/power/margin") { call ->
            val a = call.account
            val power = call.brokerage.marginPower(a)
            (0..2).map { mapOf("settlementDate" to settlementDate(it + 2), "marginPurchasableAmount" to power, "marginPurchasableCashAmount" to if (a.marginOpen) a.cash else 0L, "advanceDepositRatio" to collateralRatio(a)) }
        }
        router.get("$API/v1/power/nisa") { call -> nisaPower(call.account, (call.query("settlementOffset")?.toIntOrNull() ?: 0) > 0 && MarketData.today().monthValue == 12) }
        router.get("$API/v1/power/currencies") { call -> mapOf("buyingPowers" to currencyPowers(call.account)) }
        router.get("$API/v1/power/foreignstock") { call ->
            val a = call.account
            (0..1).map { mapOf("settlementDate" to settlementDate(it + 2), "buyingPowers" to currencyPowers(a)) }
        }

        // ---- deposits
        router.get("$API/v1/deposit") { call ->
            val a = call.account
            val mrf = a.funds.filter { MarketData.fund(it.code)!!.startPrice <= 1.0 }
            val rows = listOf(mapOf("currencyType" to "JPY", "currencyTypeLabel" to "円", "balance" to a.cash.toString(), "currentValue" to a.cash.toString(), "unpaid" to "0")) +
                mrf.map { mapOf("currencyType" to "JPY", "currencyTypeLabel" to "円", "investmentTrustType" to "MRF", "investmentTrustTypeLabel" to "MRF",
                    "balance" to it.units.toString(), "currentValue" to decimal(fundValue(it), 0), "unpaid" to "0") } +
                a.foreignCash.map { (currency, amount) -> mapOf("currencyType" to currency, "currencyTypeLabel" to currency, "balance" to decimal(amount, 2),
                    "exchangeRate" to decimal(fxRate(currency), 2), "currentValue" to decimal(amount * fxRate(currency), 0), "unpaid" to "0") }
            mapOf("depositList" to rows, "totalCurrentValue" to decimal(a.cash + mrf.sumOf { fundValue(it) } + foreignCash(a), 0))
        }
        router.get("$API/v1/deposit/transfer") { call -> mapOf("transferableAmount" to call.brokerage.stockBuyingPower(call.account).coerceAtLeast(0).toString()) }
        // No monthly history is stored here. Each of the twelve months, newest first, is today's
        // total scaled down by 0.8% for each month back. For example, a total of 1,000,000 gives
        // 992,000 one month back and 912,000 eleven months back.
        router.get("$API/v1/deposit/transition") { call ->
            val total = synchronized(call.account) { total(call.account).value }
            // Newest month first, as the asset transition chart reads it.
            mapOf("baseDate" to date(MarketData.today()), "transitionDepositList" to (0..11).map { m ->
                mapOf("baseMonth" to month(java.time.YearMonth.from(MarketData.today()).minusMonths(m.toLong())), "totalValue" to decimal(total * (1 - m * 0.008), 0))
            })
        }
        router.get("$API/v1/deposit/profitLoss") { call ->
            val a = call.account
            val thisMonth = java.time.YearMonth.from(MarketData.today())
            val from = call.query("fromMonth")?.replace("-", "")?.takeIf { it.length == 6 }
                ?.let { java.time.YearMonth.of(it.take(4).toInt(), it.takeLast(2).toInt()) } ?: thisMonth.minusMonths(11)
            val months = java.time.temporal.ChronoUnit.MONTHS.between(from, thisMonth).coerceAtLeast(0)
            // Amounts in units of 10,000 yen, as the management status shows them.
            val now = synchronized(a) { (total(a).value / 10_000).roundToLong() }
            // Deposits are not recorded here either. The period is taken to have a fixed 10
            // (100,000 yen) paid in each month. The start value is today's total scaled down by
            // 0.8% a month, less those deposits. For example, with now = 500 and the default 11
            // months: deposit = 110, start = round(500 × 0.912) − 110 = 346, profit = 500 − 346 −
            // 110 = 44, transition = 154, and profitDistribution = 11 / 10 = 1.
            val deposit = 10L * months
            val start = (now * (1 - months * 0.008)).roundToLong() - deposit
            mapOf(
                "baseDate" to date(MarketData.today()), "baseDateTotalValue" to now, "startPeriodMonth" to month(from), "startMonthTotalValue" to start,
                "transfer" to mapOf("deposit" to deposit, "withdrawal" to 0L, "totalValue" to deposit),
                "profitLoss" to mapOf("totalValue" to now - start - deposit, "profitDistribution" to months / 10),
                "transitionTotalValue" to now - start
            )
        }

        // ---- positions
        router.get("$API/v2/position/stock/domestic") { call ->
            val a = call.account
            synchronized(a) { call.brokerage.match(a); a.holdings.map { Shapes.holding(call.brokerage, a, it) } }
        }
        router.get("$API/v1/position/domestic/stock") { call ->
            val a = call.account
            synchronized(a) {
                call.brokerage.match(a)
                val from = call.query("codeFrom") ?: ""
                val to = call.query("codeTo") ?: "\uffff"
                val held = a.holdings.filter { it.code in from..to }
                val v = Valuation(held.sumOf { h -> (MarketData.stock(h.code)?.let { MarketData.quote(it).current } ?: h.acquisitionPrice) * h.amount }, held.sumOf { it.acquisitionPrice * it.amount })
                mapOf("details" to held.map { Shapes.stockPosition(call.brokerage, a, it) }, "totalCurrentValue" to decimal(v.value, 0), "totalProfitLoss" to signed(v.profit, 0))
            }
        }
        router.get("$API/v2/position/stock/domestic/ranking") { call ->
            val a = call.account
            val rows = synchronized(a) { a.holdings.map { Shapes.holding(call.brokerage, a, it) } }
            val limit = call.query("limit")?.toLongOrNull() ?: 5L
            mapOf("rankingResults" to call.queryList("sortKeys").ifEmpty { listOf("D_valueDayDifference") }.map { key ->
                mapOf("sortKey" to key, "limit" to limit, "totalCount" to rows.size.toLong(), "results" to Shapes.sortRows(rows, listOf(key)).take(limit.toInt()))
            })
        }
        router.get("$API/v2/position/domestic/margin") { call ->
            val a = call.account
            synchronized(a) {
                call.brokerage.match(a)
                mapOf("accountOpeningStatus" to a.marginOpen, "details" to a.marginPositions.map { Shapes.marginPosition(call.brokerage, a, it) },
                    "totalProfitLoss" to signed(margin(a).value, 0))
            }
        }
        router.get("$API/v1/position/domestic/margin/summary") { call ->
            val a = call.account
            synchronized(a) {
                call.brokerage.match(a)
                val from = call.query("codeFrom") ?: ""
                val to = call.query("codeTo") ?: "\uffff"
                val rows = a.marginPositions.filter { it.code in from..to }.map { Shapes.marginPosition(call.brokerage, a, it) }
                mapOf("details" to rows, "totalProfitLoss" to signed(rows.sumOf { (it["previousProfitLoss"] as String).toDouble() }, 0))
            }
        }
        // Over-the-counter margin positions are not modelled: the summary is always empty, with a
        // total of "0".
        router.get("$API/v1/position/domestic/margin/summary/otc") { call -> call.account; mapOf("details" to emptyList<Any>(), "totalProfitLoss" to "0") }
        for ((path, closes) in listOf("delivery" to "SHORT", "receipt" to "LONG", "settlement/buy" to "SHORT", "settlement/sell" to "LONG")) {
            router.get("$API/v1/position/select/$path") { call ->
                val a = call.account
                val code = call.query("code")
                val depositType = call.query("depositType")
                val contract = call.query("generalContractType")
                synchronized(a) {
                    call.brokerage.match(a)
                    val rows = a.marginPositions.filter {
                        it.longShort == closes && (code == null || it.code == code) && (depositType == null || it.depositType == depositType) &&
                            (contract == null || it.generalContractType == contract)
                    }.sortedBy { it.openDate }.map { Shapes.positionSelection(call.brokerage, a, it) }
                    mapOf("selections" to rows)
                }
            }
        }
        router.get("$API/v1/position/domestic/transferable") { call ->
            val a = call.account
            val rows = synchronized(a) {
                a.holdings.map { h ->
                    val stock = MarketData.stock(h.code)
                    val value = (stock?.let { MarketData.quote(it).current } ?: h.acquisitionPrice) * h.amount * 0.8
                    mapOf("code" to h.code, "name" to stock?.name, "depositType" to h.depositType, "positionAmount" to h.amount,
                        "collateralType" to "PROTECT", "isTransferable" to !h.depositType.startsWith("NISA"),
                        "substituteValue" to value.roundToLong(), "transferableSecuritiesProductType" to "STOCKS")
                } + a.funds.filter { MarketData.fund(it.code)!!.startPrice > 1.0 }.map { f ->
                    mapOf("code" to f.code, "name" to MarketData.fund(f.code)!!.name, "depositType" to f.depositType, "positionAmount" to f.units,
                        "collateralType" to "PROTECT", "isTransferable" to !f.depositType.startsWith("NISA"),
                        "substituteValue" to (fundValue(f) * 0.8).roundToLong(), "transferableSecuritiesProductType" to "INVESTMENTS")
                }
            }
            mapOf("details" to rows, "totalSubstituteValue" to rows.filter { it["isTransferable"] == true }.sumOf { it["substituteValue"] as Long })
        }
        router.get("$API/v2/position/domestic/investment") { call ->
            val a = call.account
            val held = a.funds.filter { MarketData.fund(it.code)!!.startPrice > 1.0 }
            val v = funds(a)
            mapOf("currentValue" to decimal(v.value, 0), "totalProfitLoss" to signed(v.profit, 0), "details" to held.map { f ->
                val fund = MarketData.fund(f.code)!!
                val q = MarketData.quote(fund)
                val value = fundValue(f)
                val cost = f.acquisitionPrice * f.units / 10000
                mapOf(
                    "code" to fund.code, "isinCode" to fund.isinCode, "name" to fund.name, "depositType" to f.depositType,
                    "positionAmount" to f.units.toString(), "sellablePositionAmount" to f.units.toString(), "orderAmount" to "0",
                    "sellablePositionAmountTaxableBalance" to if (f.depositType.startsWith("NISA")) "0" else f.units.toString(),
                    "sellablePositionAmountTaxFreeBalance" to if (f.depositType.startsWith("NISA")) f.units.toString() else "0",
                    "currentPrice" to decimal(q.previousClose, 0), "currentPriceDate" to date(q.previousCloseDate),
                    "priceDayDifference" to signed(MarketData.history(fund, "DAY").dropLast(1).takeLast(2).let { it.last().close - it.first().close }, 0),
                    "averageAcquisitionPrice" to decimal(f.acquisitionPrice, 0), "averageAcquisitionCost" to decimal(cost, 0),
                    "averageAcquisitionCostType" to "個別元本", "currentValue" to decimal(value, 0), "profitLoss" to signed(value - cost, 0),
                    "profitLossRatio" to signed((value - cost) / cost * 100, 2), "isBuyable" to true, "isSellable" to true, "isSwitchable" to true
                )
            })
        }
        router.get("$API/v1/position/domestic/bond") { call ->
            call.account.bonds.filter { it.currency == null }.map { b ->
                val value = b.faceValue * b.price / 100
                mapOf("name" to b.name, "depositType" to b.depositType, "positionAmount" to b.faceValue, "orderAmount" to 0L,
                    "currentPrice" to decimal(b.price, 2), "currentPriceDate" to date(MarketData.daysAgo(1)), "currentValue" to decimal(value, 0),
                    "profitLoss" to signed(value - b.faceValue * b.acquisitionPrice / 100, 0),
                    "profitLossRatio" to signed((b.price - b.acquisitionPrice) / b.acquisitionPrice * 100, 2), "averageAcquisitionCostType" to "額面")
            }
        }
        router.get("$API/v1/position/foreign/bond") { call ->
            call.account.bonds.filter { it.currency != null }.map { b ->
                val rate = fxRate(b.currency)
                val value = b.faceValue * b.price / 100 * rate
                mapOf("code" to b.code, "name" to b.name, "depositType" to b.depositType, "currencyTypeLabel" to b.currency, "positionAmount" to b.faceValue,
                    "orderAmount" to 0L, "currentPrice" to decimal(b.price, 2), "currentPriceDate" to date(MarketData.daysAgo(1)),
                    "evaluationRate" to decimal(rate, 2), "currentValue" to decimal(value, 0),
                    "profitLoss" to signed(value - b.faceValue * b.acquisitionPrice / 100 * rate, 0),
                    "profitLossRatio" to signed((b.price - b.acquisitionPrice) / b.acquisitionPrice * 100, 2), "averageAcquisitionCostType" to "外貨建")
            }
        }
        // Foreign fund positions are not modelled: this always answers an empty list.
        router.get("$API/v1/position/foreign/investment") { call -> call.account; emptyList<Any>() }
        router.get("$API/v2/position/foreign/stock") { call ->
            val a = call.account
            val code = call.query("code")
            val held = a.foreignHoldings.filter { code == null || it.code == code }
            val rows = held.map { h ->
                val stock = MarketData.foreignStock(h.code)!!
                val q = MarketData.quote(stock)
                val rate = fxRate(stock.currency)
                val value = q.current * h.amount * rate
                val cost = h.acquisitionPrice * h.amount * rate
                mapOf(
                    "code" to stock.code, "ticker" to stock.ticker, "name" to stock.name, "country" to stock.region, "currencyTypeLabel" to stock.currency,
                    "depositType" to h.depositType, "positionAmount" to h.amount.toString(), "sellablePositionAmount" to h.amount.toString(),
                    "sellablePositionAmountFractional" to "0", "orderAmount" to "0", "currentPrice" to decimal(q.current, 2),
                    "currentPriceDate" to date(MarketData.today()), "exchangeRate" to decimal(rate, 2), "currentValue" to decimal(value, 0),
                    "profitLoss" to signed(value - cost, 0), "profitLossRatio" to signed((value - cost) / cost * 100, 2), "averageAcquisitionCostType" to "外貨建"
                ) to Valuation(value, cost)
            }
            mapOf("holdings" to rows.map { it.first }, "totalCurrentValue" to decimal(rows.sumOf { it.second.value }, 0),
                "totalProfitLoss" to signed(rows.sumOf { it.second.profit }, 0))
        }
        router.get("$API/v1/position/esop") { call ->
            val a = call.account
            if (!a.esopLinked) throw ApiError(400, "E-BFF-0091-001", "従業員持株会と連携していません。")
            // The employee-share holding is the same for every linked account. It is the listed
            // stock under this code: 1234.567 units at a fixed acquisition price of 5800, valued
            // at the previous close. Without that stock in MarketData, the `!!` throws.
            val stock = MarketData.stock("6501")!!
            val q = MarketData.quote(stock)
            val amount = 1234.567
            mapOf(
                "code" to stock.code, "name" to stock.name, "shortName" to stock.shortName, "positionAmount" to decimal(amount, 3),
                "acquisitionPrice" to "5800", "currentPriceDate" to date(q.previousCloseDate), "currentValue" to decimal(q.previousClose * amount, 0),
                "profitLoss" to signed((q.previousClose - 5800) * amount, 0)
            )
        }
    }

    private fun currencyPowers(account: Account): List<Map<String, Any?>> =
        listOf("USD", "HKD", "AUD", "EUR").map { c -> mapOf("currency" to c, "purchasableAmount" to decimal(account.foreignCash[c] ?: 0.0, 2)) }
}
