/*
 * Stand-in brokerage server: stock prices, history, rankings, search, margin balances, stock
 * detail, corporate data, indices and FX, foreign stocks, news and the event calendar.
 */
package standin.server

import standin.server.MarketData.date
import standin.server.MarketData.dateTime
import standin.server.MarketData.decimal
import standin.server.MarketData.signed
import kotlin.math.roundToLong

object StockRoutes {
    private const val API = "/abm/trade-app-api/api"

    fun register(router: Router) {
        // ---- domestic stocks
        router.get("$API/v1/stock/{code}/{exchange}/price") { call -> Shapes.stockPrice(Shapes.stockOrFail(call.param("code"))) }
        router.post("$API/v1/stock/price") { call ->
            stocksOf(call.body()).mapNotNull { MarketData.stockOfQuickCode(it) }.map { Shapes.stockPrice(it) }
        }
        router.get("$API/v1/stock/{code}/{exchange}/historical") { call ->
            historical(Shapes.stockOrFail(call.param("code")), call.query("chartIntervalType"))
        }
        router.post("$API/v1/stock/historical") { call ->
            val interval = call.body()["chartIntervalType"] as? String
            stocksOf(call.body()).mapNotNull { MarketData.stockOfQuickCode(it) }.map { historical(it, interval) }
        }
        router.get("$API/v1/stock/ranking") { call ->
            val type = call.query("rankingType") ?: "PRICE_UP"
            val limit = call.query("limit")?.toLongOrNull() ?: 20L
            val market = call.query("market")
            val rows = MarketData.stocks.filter { it.investmentType == null && matchesMarket(it, market) }.map { Shapes.rankingStock(it) }
            val sortKey = when (type) {
                "PRICE_DOWN" -> "A_priceChangeRatio"; "TRADING_PRICE" -> "D_tradingPrice"; "MARKET_CAP" -> "D_marketCap"; else -> "D_priceChangeRatio"
            }
            mapOf(
                "rankingType" to type, "exchange" to (call.query("exchange") ?: "TSE"), "market" to market, "limit" to limit,
                "stocks" to Shapes.sortRows(rows, listOf(sortKey)).take(limit.toInt())
            )
        }
        router.get("$API/v1/stock/{code}/{exchange}/balance") { call ->
            val stock = Shapes.stockOrFail(call.param("code"))
            balance(stock)
        }
        router.get("$API/v2/stock/{code}/priorityMarket") { call -> Shapes.stockResult(Shapes.stockOrFail(call.param("code"))) }
        router.get("$API/v2/stock") { call ->
            val keyword = call.query("keyword")?.trim().orEmpty()
            val market = call.query("market")
            val sector = call.query("sector")
            val found = MarketData.stocks.filter {
                (keyword.isEmpty() || it.code.startsWith(keyword) || it.name.contains(keyword) || it.shortName.contains(keyword)) &&
                    matchesMarket(it, market) && (sector == null || it.sector == sector)
            }
            call.brokerage.sessionFor(call.request.header("authorization"))?.account?.let { a ->
                synchronized(a) { if (keyword.isNotEmpty()) found.forEach { a.searchedCodes += it.code } }
            }
            page(found.map { Shapes.stockResult(it) }, 1, 50)
        }
        router.get("$API/v2/detail/stock/{code}/{exchange}") { call ->
            val stock = Shapes.stockOrFail(call.param("code"))
            mapOf("stockResult" to Shapes.stockResult(stock), "stockPriceResult" to Shapes.stockPrice(stock), "corporationResult" to corporation(stock))
        }

        // ---- corporate data
        router.get("$API/v1/corporation/datetime") { dateTime(MarketData.now()) }
        router.get("$API/v1/corporation/benefit") { call ->
            val stock = Shapes.stockOrFail(call.query("code"))
            val hasBenefit = stock.code.last().digitToInt() % 2 == 0
            mapOf(
                "code" to stock.code, "requiredPrice" to (MarketData.quote(stock).current * stock.tradingUnit).roundToLong(),
                "recordTiming" to if (hasBenefit) "3月末、9月末" else null,
                "content" to if (hasBenefit) "${stock.shortName}の株主優待：<BR>&nbsp;100株以上の株主に自社製品詰め合わせ（3,000円相当）を贈呈。" else null,
                "categories" to if (hasBenefit) listOf("FOOD", "COMMODITY") else emptyList<String>(),
                "imageUrls" to if (hasBenefit) listOf("${call.request.base}/content/image/benefit${stock.code}.png") else emptyList<String>()
            )
        }
        router.get("$API/v3/corporation/quarterlyJournal/{code}") { call ->
            quarterlyJournal(Shapes.stockOrFail(call.param("code")), call.query("pastPerformanceLimit")?.toIntOrNull() ?: 5)
        }
        router.get("$API/v1/corporation/settlement/performance/analysis/{code}/{exchange}") { call ->
            val stock = Shapes.stockOrFail(call.param("code"))
            mapOf(
                "code" to stock.code, "publishDateTime" to dateTime(MarketData.daysAgo(10).atTime(15, 0)),
                "contents" to mapOf(
                    "resultAnalysisHtml" to "<p>${stock.shortName}の前期は売上高・営業利益ともに前の期を上回りました。</p>",
                    "forecastAnalysisHtml" to "<p>今期は1株当たり利益${decimal(stock.eps * 1.05, 1)}円を見込みます。</p>"
                )
            )
        }
        router.get("$API/v1/corporation/settlement/{code}") { call ->
            val stock = Shapes.stockOrFail(call.param("code"))
            settlements(listOf(stock), call.query("from"), call.query("to"))
        }
        router.get("$API/v1/corporation/settlement") { call -> settlements(MarketData.stocks, call.query("from"), call.query("to")) }
        router.get("$API/v1/corporation/timelydisclosure") { call ->
            val stocks = call.query("code")?.let { listOf(Shapes.stockOrFail(it)) } ?: MarketData.stocks
            val limit = call.query("limit")?.toIntOrNull() ?: 20
            stocks.flatMap { disclosures(call, it) }.sortedByDescending { it.first }.take(limit).map { it.second }
        }
        router.get("$API/v1/corporation/settlement/foreign/business/{code}") { call ->
            val stock = MarketData.foreignStock(call.param("code")) ?: foreignUnknown()
            mapOf("outline" to "${stock.name}は、${stock.exchangeName}に上場する企業です。主力事業の売上が堅調に推移しています。")
        }
        router.get("$API/v1/corporation/financialindicator/foreign/{code}") { call ->
            val stock = MarketData.foreignStock(call.param("code")) ?: foreignUnknown()
            val q = MarketData.quote(stock)
            val eps = stock.startPrice / 22
            mapOf(
                "per" to decimal(q.current / eps, 2), "expectedPer" to decimal(q.current / (eps * 1.08), 2),
                "pbr" to decimal(q.current / (stock.startPrice / 3), 2), "expectedPbr" to decimal(q.current / (stock.startPrice / 2.8), 2),
                "roe" to "13.60", "expectedRoe" to "14.20", "dividendYield" to decimal(eps * 0.3 / q.current * 100, 2),
                "expectedDividendPerShare" to decimal(eps * 0.32, 2),
                "settlementDate" to date(MarketData.today().minusMonths(3).withDayOfMonth(1).minusDays(1)),
                "expectedSettlementDate" to date(MarketData.today().plusMonths(9).withDayOfMonth(1).minusDays(1))
            )
        }

        // ---- indices and FX
        router.get("$API/v2/index") { MarketData.indices.map { Shapes.index(it) } }
        router.get("$API/v2/index/{id}") { call -> Shapes.index(MarketData.index(call.param("id")) ?: indexUnknown()) }
        router.get("$API/v1/index/{id}/historical") { call ->
            val index = MarketData.index(call.param("id")) ?: indexUnknown()
            val interval = call.query("chartIntervalType") ?: "DAY"
            mapOf(
                "id" to index.id, "chartIntervalType" to interval, "valueType" to index.valueType, "hasHistoricalOhlc" to true,
                "currentPriceDate" to date(MarketData.today()),
                "historical" to MarketData.history(index, interval).map { Shapes.bar(it, index.digit) }
            )
        }

        // ---- foreign stocks
        router.get("$API/v1/foreignstock/{code}/price") { call -> foreignPrice(MarketData.foreignStock(call.param("code")) ?: foreignUnknown()) }
        router.get("$API/v2/foreignstock/{code}/price") { call ->
            val stock = MarketData.foreignStock(call.param("code")) ?: foreignUnknown()
            val q = MarketData.quote(stock)
            val (high, low) = MarketData.history(stock, "DAY").takeLast(250).let { days -> days.maxByOrNull { it.close }!! to days.minByOrNull { it.close }!! }
            foreignPrice(stock) + mapOf(
                "openPrice" to decimal(q.open, 2), "highPrice" to decimal(q.high, 2), "lowPrice" to decimal(q.low, 2),
                "closePrice" to decimal(q.previousClose, 2), "closePriceDate" to date(q.previousCloseDate),
                "tradingVolume" to q.volume, "tradingPrice" to (q.volume * q.current).roundToLong(), "tradingUnit" to 1L,
                "yearlyHighPrice" to decimal(high.close, 2), "yearlyHighPriceDate" to date(high.date),
                "yearlyLowPrice" to decimal(low.close, 2), "yearlyLowPriceDate" to date(low.date)
            )
        }
        router.get("$API/v1/foreignstock/{code}/historical") { call ->
            val stock = MarketData.foreignStock(call.param("code")) ?: foreignUnknown()
            val interval = call.query("chartIntervalType") ?: "DAY"
            mapOf("code" to stock.code, "chartIntervalType" to interval, "historical" to MarketData.history(stock, interval).map { Shapes.bar(it, 2) })
        }
        router.get("$API/v1/foreignstock") { call ->
            val region = call.query("exchangeRegion")
            val keyword = call.query("keyword")?.trim().orEmpty().lowercase()
            val found = MarketData.foreignStocks.filter {
                (region == null || it.region == region) &&
                    (keyword.isEmpty() || it.ticker.lowercase().contains(keyword) || it.name.contains(keyword))
            }.map {
                mapOf("code" to it.code, "ticker" to it.ticker, "name" to it.name, "exchangeName" to it.exchangeName, "exchangeRegion" to it.region)
            }
            page(found, call.query("page")?.toIntOrNull() ?: 1, 20)
        }

        // ---- news
        router.get("$API/v1/market/news") { call ->
            val code = call.query("code")
            val limit = call.query("limit")?.toIntOrNull() ?: 20
            val withBody = call.query("withBody") == "true"
            MarketData.news.filter { code == null || code in it.codes }.take(limit).map { news(it, withBody) }
        }
        router.get("$API/v1/market/news/{id}") { call ->
            news(MarketData.news.firstOrNull { it.id == call.param("id") } ?: throw ApiError(400, "E-BFF-0101-001", "ご指定のニュースは表示できません。"), true)
        }
        router.get("$API/v1/market/news/foreign/stock/{code}") { call ->
            val stock = MarketData.foreignStock(call.param("code")) ?: foreignUnknown()
            (0..2).map { i ->
                mapOf(
                    "dateTime" to dateTime(MarketData.daysAgo(i).atTime(6, 30)),
                    "title" to listOf("${stock.name}、四半期決算が市場予想を上回る", "${stock.name}、新製品を発表", "${stock.name}、自社株買いを発表")[i],
                    "body" to "${stock.name}（${stock.ticker}）に関するニュースです。"
                )
            }
        }

        // ---- economic calendar
        router.get("$API/v1/event") { call ->
            val from = call.query("from")?.let { java.time.LocalDate.parse(it.take(10)) } ?: MarketData.today()
            val to = call.query("to")?.let { java.time.LocalDate.parse(it.take(10)) } ?: from.plusDays(6)
            generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.filter { MarketData.isBusinessDay(it) }.map { day ->
                val n = day.dayOfWeek.value
                mapOf("date" to date(day), "details" to listOf(
                    mapOf("time" to "08:50", "nation" to "JPN", "attention" to if (n == 1) "HIGH" else "LOW", "summary" to listOf("機械受注", "国内総生産（速報値）", "鉱工業生産", "消費者物価指数", "日銀短観")[n - 1]),
                    mapOf("time" to "21:30", "nation" to "USA", "attention" to if (n == 5) "HIGH" else "MIDDLE", "summary" to listOf("ニューヨーク連銀製造業景気指数", "小売売上高", "住宅着工件数", "新規失業保険申請件数", "雇用統計")[n - 1])
                ))
            }.toList()
        }
    }

    // ------------------------------------------------------------------ helpers

    @Suppress("UNCHECKED_CAST")
    private fun stocksOf(body: Map<String, Any?>): List<String> =
        (body["stocks"] as? List<Map<String, Any?>>).orEmpty().mapNotNull { it["code"] as? String }

    fun matchesMarket(stock: StockData, market: String?): Boolean {
        val m = market?.uppercase() ?: return true
        return when {
            "PRIME" in m -> stock.market == "PRIME"
            "STANDARD" in m -> stock.market == "STANDARD"
            "GROWTH" in m -> stock.market == "GROWTH"
            else -> true
        }
    }

    fun page(rows: List<Map<String, Any?>>, page: Int, size: Int): Map<String, Any?> = mapOf(
        "content" to rows.drop((page - 1) * size).take(size), "page" to page, "size" to size,
        "total" to rows.size, "totalPage" to maxOf(1, (rows.size + size - 1) / size)
    )

    fun historical(stock: StockData, interval: String?): Map<String, Any?> = mapOf(
        "code" to stock.code, "exchange" to stock.exchange, "chartIntervalType" to (interval ?: "DAY"),
        "historical" to MarketData.history(stock, interval).map { Shapes.bar(it) }
    )

    /** CorporationResult */
    fun corporation(stock: StockData): Map<String, Any?> {
        val price = MarketData.quote(stock).current
        val today = MarketData.today()
        return mapOf(
            "code" to stock.code, "exchange" to stock.exchange,
            "per" to if (stock.eps > 0) decimal(price / stock.eps, 2) else null, "perType" to "CONSOLIDATED",
            "pbr" to if (stock.bps > 0) decimal(price / stock.bps, 2) else null, "pbrType" to "CONSOLIDATED",
            "roe" to if (stock.bps > 0) decimal(stock.eps / stock.bps * 100, 2) else null, "roeType" to "CONSOLIDATED",
            "dividendPerShare" to decimal(stock.dividendPerShare, 2), "dividendYield" to decimal(stock.dividendPerShare / price * 100, 2),
            "marketCap" to (price * stock.shares / 1_000_000).roundToLong().toString(),
            "exDividendDate" to date(java.time.LocalDate.of(if (today.monthValue > 3) today.year + 1 else today.year, 3, 30)),
            "exInterimDividendDate" to date(java.time.LocalDate.of(if (today.monthValue > 9) today.year + 1 else today.year, 9, 29))
        )
    }

    private fun balance(stock: StockData): Map<String, Any?> {
        val base = stock.shares / 2000
        val buy = base * 3
        val sell = base
        val date = MarketData.daysAgo(2)
        return mapOf(
            "code" to stock.code, "exchange" to stock.exchange,
            "marginBalance" to mapOf(
                "marginBalanceDate" to date(date),
                "totalBalanceMarginBuy" to buy.toString(), "totalBalanceMarginSell" to sell.toString(), "totalMarginRatio" to decimal(buy.toDouble() / sell, 2),
                "totalWeekDifferenceMarginBuy" to signed((buy * 0.03).roundToLong().toDouble()), "totalWeekDifferenceMarginSell" to signed(-(sell * 0.02).roundToLong().toDouble()),
                "generalBalanceMarginBuy" to (buy / 4).toString(), "generalBalanceMarginSell" to (sell / 5).toString(), "generalMarginRatio" to decimal(buy / 4.0 / (sell / 5.0), 2),
                "generalWeekDifferenceMarginBuy" to "+0", "generalWeekDifferenceMarginSell" to "+0",
                "systemBalanceMarginBuy" to (buy - buy / 4).toString(), "systemBalanceMarginSell" to (sell - sell / 5).toString(),
                "systemMarginRatio" to decimal((buy - buy / 4).toDouble() / (sell - sell / 5), 2),
                "systemWeekDifferenceMarginBuy" to signed((buy * 0.03).roundToLong().toDouble()), "systemWeekDifferenceMarginSell" to signed(-(sell * 0.02).roundToLong().toDouble())
            ),
            "securitiesBalance" to mapOf(
                "securitiesBalanceDate" to date(MarketData.daysAgo(1)), "reportStatus" to "DEFINITE",
                "loanBalance" to (buy * 0.9).roundToLong().toString(), "stockLendingBalance" to (sell * 0.8).roundToLong().toString(),
                "deductionOfBalance" to (buy * 0.9 - sell * 0.8).roundToLong().toString(), "loanRatio" to decimal(buy * 0.9 / (sell * 0.8), 2),
                "loanNewOrder" to (base / 10).toString(), "loanCloseOrder" to (base / 12).toString(), "loanDayDifference" to "+" + (base / 60),
                "stockLendingNewOrder" to (base / 20).toString(), "stockLendingCloseOrder" to (base / 25).toString(), "stockLendingDayDifference" to "+" + (base / 100),
                "deductionOfDayDifference" to "+" + (base / 60 - base / 100), "turnover" to decimal(0.8 + (stock.code.toInt() % 7) / 10.0, 2),
                "dailyPremium" to "0.00", "dailyPremiumStatus" to "ZERO"
            )
        )
    }

    /**
     * The settlement (決算) announcement dates of the stocks, one a quarter: the listed stocks take
     * turns through each quarter, a few days apart, so that every week has some.
     */
    private fun settlements(stocks: List<StockData>, from: String?, to: String?): List<Map<String, Any?>> {
        val start = from?.let { java.time.LocalDate.parse(it.take(10)) } ?: MarketData.today().minusMonths(1)
        val end = to?.let { java.time.LocalDate.parse(it.take(10)) } ?: MarketData.today().plusMonths(3)
        val listed = MarketData.stocks.filter { it.investmentType == null }
        return stocks.filter { it.investmentType == null }.flatMap { stock ->
            val offset = listed.indexOf(stock) * 91 / listed.size
            (start.year - 1..end.year + 1).flatMap { year ->
                listOf(5 to "FINAL_SETTLEMENT", 8 to "FIRST_QUARTER", 11 to "SECOND_QUARTER", 2 to "THIRD_QUARTER").map { (month, period) ->
                    val day = java.time.LocalDate.of(year, month, 1).plusDays(offset.toLong())
                    mapOf(
                        "code" to stock.code, "name" to stock.name, "shortName" to stock.shortName, "exchangeType" to stock.exchange,
                        "settlementAnnouncementDate" to date(day), "settlementAnnouncementTime" to "15:00:00",
                        "settlementDisclosureDate" to date(day), "settlementPeriod" to period
                    )
                }
            }.filter { (it["settlementAnnouncementDate"] as String) in date(start)..date(end) }
        }.sortedBy { it["settlementAnnouncementDate"] as String }
    }

    private fun disclosures(call: Call, stock: StockData): List<Pair<String, Map<String, Any?>>> =
        listOf(3 to "決算短信", 12 to "配当予想の修正に関するお知らせ", 30 to "自己株式の取得状況に関するお知らせ").mapIndexed { i, (days, title) ->
            val at = MarketData.daysAgo(days).atTime(15, 0)
            dateTime(at) to mapOf(
                "title" to "${stock.shortName} $title", "time" to dateTime(at),
                "pdfLink" to "${call.request.base}/content/disclosure/${stock.code}/$i.pdf"
            )
        }

    private fun quarterlyJournal(stock: StockData, years: Int): Map<String, Any?> {
        val today = MarketData.today()
        val common = mapOf("quarterlyJournalYear" to today.year.toString(), "quarterlyJournalSeries" to "${(today.monthValue - 1) / 3 + 1}集")
        return when (stock.investmentType) {
            "DOMESTIC_ETF" -> common + mapOf("quarterlyJournalType" to "ETF_OR_ETN", "etfQuarterlyJournal" to mapOf(
                "nameTitle" to "名称", "name" to stock.name, "managementCompanyTitle" to "運用会社", "managementCompany" to "さざんかアセットマネジメント",
                "dividendMoneyTitle" to "分配金", "dividendMoney" to decimal(stock.dividendPerShare), "latestPayDateTitle" to "直近分配日",
                "latestPayDate" to date(today.minusMonths(2).withDayOfMonth(10)), "payDateTitle" to "決算日", "payDate" to "7月10日",
                "tradePriceTitle" to "売買単位", "tradePrice" to stock.tradingUnit.toString(), "netAssetsTitle" to "純資産総額（百万円）",
                "netAssets" to (stock.shares * MarketData.quote(stock).current / 1_000_000).roundToLong().toString()
            ))
            "REIT" -> common + mapOf("quarterlyJournalType" to "REIT", "reitQuarterlyJournal" to mapOf(
                "settlementTitle" to "決算期", "settlement" to "6月・12月", "characteristicTitle" to "特色", "characteristic" to "都市部のオフィスビルに重点投資。",
                "publisherTitle" to "資産運用会社", "publisher" to "さざんか不動産投資顧問", "mainOfficeAddress" to "東京都千代田区", "phoneNumber" to "03-0000-0000",
                "establishDateTitle" to "設立", "establishDate" to "2005年4月", "urlTitle" to "URL", "url" to "https://reit.example/",
                "totalAssetTitle" to "総資産（百万円）", "totalAsset" to "512000", "netAssetsTitle" to "純資産（百万円）", "netAssets" to "268000",
                "expectedDividendYieldTitle" to "予想分配金利回り", "expectedDividendYield" to decimal(stock.dividendPerShare / MarketData.quote(stock).current * 100, 2)
            ))
            else -> common + mapOf("quarterlyJournalType" to "INDIVIDUAL_ISSUES", "individualIssuesQuarterlyJournal" to mapOf(
                "corporationName" to stock.name, "settlementTitle" to "決算", "settlement" to "3月", "establishDateTitle" to "設立", "establishDate" to "1950.4",
                "listedDateTitle" to "上場", "listedDate" to "1961.10", "characteristicTitle" to "特色", "characteristic" to "${stock.sector}の大手。国内外で事業を展開。",
                "industry" to stock.sector, "industryCode" to stock.code.take(2), "consolidatedTitle" to "連結事業", "consolidated" to "主力事業80、その他20",
                "article1Title" to "【業績】", "article1" to "主力事業が堅調で、営業増益を見込む。",
                "article2Title" to "【展望】", "article2" to "海外での販売網を広げ、成長を目指す。",
                "employeeTitle" to "【従業員】", "employee" to "連結12,000名", "urlTitle" to "【URL】", "url" to "https://corp.example/${stock.code}",
                "mainOfficeTitle" to "【本社】", "mainOfficeAddress" to "東京都千代田区", "phoneNumber" to "03-0000-0000",
                "financeTitle" to "【財務】", "totalAssetTitle" to "総資産（百万円）", "totalAsset" to (stock.bps * stock.shares / 1_000_000 * 2).roundToLong().toString(),
                "capitalAmountTitle" to "自己資本（百万円）", "capitalAmount" to (stock.bps * stock.shares / 1_000_000).roundToLong().toString(),
                "capitalAmountRatioTitle" to "自己資本比率", "capitalAmountRatio" to "50.0",
                "bpsTitle" to "BPS", "bps" to decimal(stock.bps, 1), "roe" to decimal(stock.eps / stock.bps.coerceAtLeast(1.0) * 100, 1),
                "dividendPerShare" to (years - 1 downTo 0).map { i ->
                    mapOf("dividendMonth" to "${today.year - i}.3", "dividend" to decimal(MarketData.roundTo(stock.dividendPerShare * (1 - i * 0.06), 1)))
                },
                "netSalesTitle" to "売上高", "operatingIncomeTitle" to "営業利益", "ordinaryIncomeTitle" to "経常利益", "netIncomeTitle" to "純利益",
                "performance" to (years - 1 downTo 0).map { i ->
                    val netIncome = (stock.eps * stock.shares * (1 - i * 0.05)).roundToLong()
                    val sales = netIncome * 12
                    mapOf(
                        "settlementMonth" to "${today.year - i}.3", "netSales" to sales, "operatingIncome" to netIncome * 3 / 2,
                        "ordinaryIncome" to netIncome * 7 / 5, "netIncome" to netIncome, "operatingMargin" to decimal(netIncome * 1.5 / sales * 100, 1),
                        "dividendPerUnit" to decimal(MarketData.roundTo(stock.dividendPerShare * (1 - i * 0.06), 1))
                    )
                },
                "comparisonTitle" to "【比較会社】",
                "comparisonCodeList" to MarketData.stocks.filter { it.sector == stock.sector && it.code != stock.code }.map { it.code }
            ))
        }
    }

    private fun foreignPrice(stock: ForeignStockData): Map<String, Any?> {
        val q = MarketData.quote(stock)
        return mapOf(
            "code" to stock.code, "ticker" to stock.ticker, "name" to stock.name, "exchangeName" to stock.exchangeName,
            "exchangeRegion" to stock.region, "currentPrice" to decimal(q.current, 2), "currentPriceDate" to date(MarketData.today()),
            "currentPriceTime" to MarketData.time(q.time), "priceChange" to signed(q.change, 2), "priceChangeRatio" to signed(q.changeRatio, 2)
        )
    }

    private fun news(news: NewsData, withBody: Boolean) = mapOf(
        "id" to news.id, "title" to news.title, "dateTime" to dateTime(MarketData.daysAgo(news.daysAgo).atTime(java.time.LocalTime.parse(news.time))),
        "codes" to news.codes, "body" to if (withBody) news.body else null
    )

    fun foreignUnknown(): Nothing = throw ApiError(400, "E-BFF-0080-001", "ご指定の外国株式の価格は取得できません。", field = "code")
    private fun indexUnknown(): Nothing = throw ApiError(404, "E-BFF-0053-001", "ご指定の指数はありません。")
}
