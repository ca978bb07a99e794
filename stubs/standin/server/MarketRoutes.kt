/*
 * Stand-in brokerage server: articles, analyst reports, market reports and overviews, the weekly
 * letter, and the plain content they link to (article pages, report and disclosure PDFs,
 * thumbnails).
 */
package standin.server

import standin.server.MarketData.date
import standin.server.MarketData.dateTime
import standin.server.MarketData.decimal
import standin.server.MarketData.signed
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.util.zip.CRC32
import java.util.zip.Deflater

object MarketRoutes {
    private const val API = "/abm/trade-app-api/api"

    fun register(router: Router) {
        // ---- articles
        router.get("$API/v1/article") { call ->
            val type = call.query("articleType")
            val size = call.query("pageSize")?.toIntOrNull() ?: 20
            val rows = MarketData.articles.filter { type == null || it.type == type }.map { article(call, it) }
            StockRoutes.page(rows, call.query("page")?.toIntOrNull() ?: 1, size)
        }
        router.get("$API/v1/article/{id}") { call ->
            val a = MarketData.articles.firstOrNull { it.id == call.param("id") } ?: unavailable()
            article(call, a).filterKeys { it != "isImportant" && it != "thumbnailUrl" } + mapOf(
                "contentUrl" to "${call.request.base}/content/article/${a.id}",
                "relatedStocks" to a.codes.map { mapOf("code" to it, "exchange" to "TSE") },
                "relatedArticles" to MarketData.articles.filter { it.id != a.id && it.codes.any { c -> c in a.codes } }.take(3).map { article(call, it) },
                "relatedValvoBex" to MarketData.reports.filter { r -> r.codes.any { it in a.codes } }.take(3).map { analystReport(it) }
            )
        }

        // ---- analyst reports
        router.get("$API/v1/galrotix") { call ->
            val onlyViewable = call.query("isOnlyViewable") == "true"
            val type = call.query("reportType")
            val rows = analystReports().filter { (!onlyViewable || it.isViewable) && (type == null || reportType(it) == type) }.map { analystReport(it) }
            StockRoutes.page(rows, call.query("page")?.toIntOrNull() ?: 1, call.query("pageSize")?.toIntOrNull() ?: 20)
        }
        router.get("$API/v1/galrotix/preview/{id}") { call ->
            val r = analystReports().firstOrNull { it.id == call.param("id") } ?: unavailable()
            mapOf(
                "reportId" to r.id, "title" to r.title, "subtitle" to r.subtitle, "body" to r.body, "isViewable" to r.isViewable,
                "publishDateTime" to published(r), "totalPage" to r.pages, "relatedStocks" to r.codes.map { mapOf("code" to it, "exchange" to "TSE") }
            )
        }
        router.get("$API/v1/galrotix/{id}") { call ->
            call.account
            val r = analystReports().firstOrNull { it.id == call.param("id") } ?: unavailable()
            if (!r.isViewable) throw ApiError(400, "E-BFF-0101-001", "このレポートは閲覧できません。")
            mapOf("reportId" to r.id, "url" to "${call.request.base}/content/report/${r.id}.pdf")
        }

        // ---- market reports
        router.get("$API/v1/report") { call ->
            val count = call.query("count")?.toIntOrNull() ?: 20
            val withContent = call.query("withContent") != "false"
            val categories = call.queryList("categories")
            MarketData.reports.filter { categories.isEmpty() || it.categories.any { c -> c in categories } }.take(count).map { report(call, it, withContent) }
        }
        router.get("$API/v1/report/{id}") { call ->
            report(call, MarketData.reports.firstOrNull { it.id == call.param("id") } ?: unavailable(), true)
        }
        router.get("$API/v1/market/overview") { call ->
            val subTypes = when (call.query("marketOverviewType")) {
                "FOREIGN" -> listOf("US_MARKET", "EU_MARKET")
                "EXCHANGE" -> listOf("FOREIGN_EXCHANGE", "US_EXCHANGE", "EU_EXCHANGE", "AUSTRALIA_EXCHANGE")
                else -> listOf("TODAY_MARKET", "MORNING_MARKET_OPENING", "MORNING_MARKET_CLOSING", "AFTERNOON_MARKET_CLOSING", "GROWTH_MARKET")
            }
            mapOf("details" to subTypes.mapIndexed { i, sub -> overview(sub, i) })
        }

        // ---- weekly letter
        router.get("$API/v1/weeklyletter/date") { call ->
            call.account
            val today = MarketData.today()
            val monday = today.with(java.time.DayOfWeek.MONDAY)
            mapOf(
                "issueDate" to date(monday.minusDays(1)), "lastIssueDate" to date(monday.minusDays(8)),
                "lastMonday" to date(monday.minusWeeks(1)), "lastFriday" to date(monday.minusDays(3)),
                "nextMonday" to date(monday), "nextFriday" to date(monday.plusDays(4))
            )
        }
        router.get("$API/v3/weeklyletter/holdings") { call ->
            val a = call.account
            weeklyRanking(call, synchronized(a) { a.holdings.map { it.code }.distinct() })
        }
        router.get("$API/v2/weeklyletter/favoritestocks") { call ->
            val a = call.account
            weeklyRanking(call, synchronized(a) { a.favorites.values.flatten().map { it.first }.distinct() })
        }
        router.get("$API/v2/weeklyletter/orders") { call ->
            val a = call.account
            val (from, to) = week(call)
            val orders = synchronized(a) { a.orders.filter { it.orderDateTime.toLocalDate() in from..to } }
            val stockOrders = orders.filter { !it.isMargin }
            val marginOrders = orders.filter { it.isMargin }
            mapOf(
                "orderCount" to orders.size.toLong(), "contractCount" to orders.count { it.contracted > 0 }.toLong(),
                "stockOrderCount" to stockOrders.size.toLong(), "stockContractCount" to stockOrders.count { it.contracted > 0 }.toLong(),
                "marginOrderCount" to marginOrders.size.toLong(), "marginContractCount" to marginOrders.count { it.contracted > 0 }.toLong()
            )
        }
        router.get("$API/v1/weeklyletter/searchedstocks") { call ->
            call.account
            val (from, to) = week(call)
            val rows = call.queryList("searchedStocks").mapNotNull { MarketData.stockOfQuickCode(it) }.distinct().map { weeklyDetail(it, from, to) }
            val sorted = rows.sortedByDescending { (it["priceChangeRatio"] as String).toDouble() }
            mapOf("topGainersInSearchedStocks" to sorted.firstOrNull(), "topLoserInSearchedStock" to sorted.lastOrNull()?.takeIf { sorted.size > 1 })
        }
        router.get("$API/v3/weeklyletter/activeorders") { call ->
            val a = call.account
            synchronized(a) { call.brokerage.match(a); a.orders.filter { it.isOpen }.map { Shapes.orderState(it) } }
        }
        router.get("$API/v1/weeklyletter/event") { call ->
            call.account
            report(call, MarketData.reports.first { "EVENT" in it.categories }, true)
        }

        // ---- content the answers link to
        router.get("/content/article/{id}") { call ->
            val a = MarketData.articles.firstOrNull { it.id == call.param("id") } ?: return@get Response.html("not found", 404)
            // The app opens a "news" link as the article of that id.
            val links = MarketData.articles.filter { o -> o !== a && o.codes.any { it in a.codes } }.take(2).map { "<li><a href=\"fintos://app/news?id=${it.id}\">${AuthRoutes.escape(it.title)}</a></li>" } +
                MarketData.reports.filter { r -> r.codes.any { it in a.codes } }.take(2).map { "<li><a href=\"fintos://app/report?id=${it.id}\">${AuthRoutes.escape(it.title)}</a></li>" }
            AuthRoutes.page(a.title, "<p>${AuthRoutes.escape(a.author)}</p>${a.body}<ul>${links.joinToString("")}</ul>")
        }
        router.get("/content/report/{file}") { call ->
            val id = call.param("file").removeSuffix(".pdf")
            val r = MarketData.reports.firstOrNull { it.id == id } ?: return@get Response.html("not found", 404)
            Response(200, "application/pdf", pdf((1..r.pages).map { "Analyst report ${r.id}  page $it / ${r.pages}" }))
        }
        router.get("/content/disclosure/{code}/{file}") { call ->
            Response(200, "application/pdf", pdf(listOf("Timely disclosure ${call.param("code")}  ${call.param("file").removeSuffix(".pdf")}")))
        }
        router.get("/content/image/{file}") { call -> Response(200, "image/png", png(call.param("file").hashCode())) }
    }

    // ------------------------------------------------------------------ helpers

    private fun unavailable(): Nothing = throw ApiError(400, "E-BFF-0101-001", "ご指定の記事・レポートは表示できません。")

    private fun article(call: Call, a: ArticleData) = mapOf(
        "articleId" to a.id, "title" to a.title, "author" to a.author, "isImportant" to a.isImportant,
        "publishDateTime" to dateTime(MarketData.daysAgo(a.daysAgo).atTime(7, 0)),
        "thumbnailUrl" to "${call.request.base}/content/image/${a.id}.png"
    )

    /** The analyst reports: those about a company or a strategy (not the market reports). */
    private fun analystReports() = MarketData.reports.filter { it.categories.any { c -> c == "COMPANY" || c == "STRATEGY" } }

    private fun reportType(r: ReportData) = if ("COMPANY" in r.categories) "INVESTMENT_DECISION" else "OTHER"

    private fun published(r: ReportData) = dateTime(MarketData.daysAgo(r.daysAgo).atTime(8, 0))

    private fun analystReport(r: ReportData) = mapOf("reportId" to r.id, "title" to r.title, "author" to r.authors, "publishDateTime" to published(r))

    private fun report(call: Call, r: ReportData, withContent: Boolean) = mapOf(
        "reportId" to r.id, "title" to "${r.title}　${r.subtitle}", "dateTime" to published(r), "categories" to r.categories,
        "contentHtml" to if (withContent) "<h2>${AuthRoutes.escape(r.subtitle)}</h2><p>${AuthRoutes.escape(r.body)}</p>" else null,
        "thumbnailUrl" to "${call.request.base}/content/image/${r.id}.png",
        "relatedStocks" to r.codes.map { mapOf("code" to it, "exchange" to "TSE") }
    )

    private fun overview(subType: String, i: Int): Map<String, Any?> {
        val indices = listOf("N225", "TOPIX", "DJI", "USDJPY").mapNotNull { MarketData.index(it) }
        val index = indices[i % indices.size]
        val q = MarketData.quote(index)
        val movers = MarketData.stocks.filter { it.investmentType == null }.sortedByDescending { MarketData.quote(it).changeRatio }
        val top = movers.first()
        return mapOf(
            "marketOverviewSubType" to subType, "dateTime" to dateTime(MarketData.now().withSecond(0).withNano(0).minusMinutes(i * 30L)),
            "title" to "${index.shortName}は${if (q.change >= 0) "上昇" else "下落"}（${signed(q.change, index.digit)}）",
            "detail" to "${index.shortName}は前日比${signed(q.change, index.digit)}の${decimal(q.current, index.digit)}。" +
                "個別では${top.shortName}が${signed(MarketData.quote(top).changeRatio, 2)}%と値上がりした。",
            "relatedStockCodes" to listOf(top.code, movers.last().code)
        )
    }

    private fun week(call: Call): Pair<LocalDate, LocalDate> {
        val monday = MarketData.today().with(java.time.DayOfWeek.MONDAY)
        val from = call.query("lastMonday")?.let { LocalDate.parse(it.take(10)) } ?: monday.minusWeeks(1)
        val to = call.query("lastFriday")?.let { LocalDate.parse(it.take(10)) } ?: monday.minusDays(3)
        return from to to
    }

    /** WeeklyLetterStockDetailResult: a stock's move over the week, with its daily closes. */
    private fun weeklyDetail(stock: StockData, from: LocalDate, to: LocalDate): Map<String, Any?> {
        val days = MarketData.history(stock, "DAY")
        val before = days.lastOrNull { it.date < from } ?: days.first()
        val inWeek = days.filter { it.date in from..to }.ifEmpty { listOf(days.last()) }
        val close = inWeek.last()
        return mapOf(
            "code" to stock.code, "exchange" to stock.exchange, "market" to stock.marketName, "shortName" to stock.shortName,
            "closePrice" to decimal(close.close), "closePriceDate" to date(close.date),
            "priceChange" to signed(close.close - before.close), "priceChangeRatio" to signed((close.close - before.close) / before.close * 100, 2),
            "historical" to inWeek.map { mapOf("date" to date(it.date), "close" to decimal(it.close)) }
        )
    }

    private fun weeklyRanking(call: Call, codes: List<String>): Map<String, Any?> {
        val (from, to) = week(call)
        val rows = codes.mapNotNull { MarketData.stock(it) }.map { weeklyDetail(it, from, to) }
            .sortedByDescending { (it["priceChangeRatio"] as String).toDouble() }
        val nextFrom = call.query("nextMonday")?.let { LocalDate.parse(it.take(10)) } ?: MarketData.today()
        val nextTo = call.query("nextFriday")?.let { LocalDate.parse(it.take(10)) } ?: nextFrom.plusDays(4)
        val settlements = codes.mapNotNull { MarketData.stock(it) }.flatMap { stock ->
            val offset = stock.code.toInt() % 20
            listOf(5, 8, 11, 2).map { month -> LocalDate.of(nextFrom.year, month, 1).plusDays(offset.toLong()) }
                .filter { it in nextFrom..nextTo }
                .map { mapOf("code" to stock.code, "name" to stock.name, "shortName" to stock.shortName, "exchangeType" to stock.exchange,
                    "settlementAnnouncementDate" to date(it), "settlementAnnouncementTime" to "15:00:00", "settlementPeriod" to "FINAL_SETTLEMENT") }
        }
        return mapOf(
            "topGainers" to rows.filter { (it["priceChangeRatio"] as String).toDouble() >= 0 }.take(3),
            "topLosers" to rows.reversed().filter { (it["priceChangeRatio"] as String).toDouble() < 0 }.take(3),
            "settlements" to settlements
        )
    }

    /** A minimal PDF, one line of text a page. */
    fun pdf(pages: List<String>): ByteArray {
        val out = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun obj(body: String) { offsets += out.size(); out.write("${offsets.size} 0 obj\n$body\nendobj\n".toByteArray(Charsets.ISO_8859_1)) }
        out.write("%PDF-1.4\n".toByteArray())
        val n = pages.size
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        obj("<< /Type /Pages /Kids [${(0 until n).joinToString(" ") { "${4 + it * 2} 0 R" }}] /Count $n >>")
        obj("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
        pages.forEachIndexed { i, text ->
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + i * 2} 0 R >>")
            val stream = "BT /F1 18 Tf 60 760 Td (${text.replace("(", "\\(").replace(")", "\\)")}) Tj ET"
            obj("<< /Length ${stream.length} >>\nstream\n$stream\nendstream")
        }
        val xref = out.size()
        val table = StringBuilder("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { table.append(String.format("%010d 00000 n \n", it)) }
        table.append("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        out.write(table.toString().toByteArray())
        return out.toByteArray()
    }

    /** A small one-colour PNG (a thumbnail placeholder), its colour taken from the seed. */
    fun png(seed: Int, width: Int = 64, height: Int = 36): ByteArray {
        val rgb = byteArrayOf((0x40 + (seed and 0x7f)).toByte(), (0x40 + (seed shr 8 and 0x7f)).toByte(), (0x40 + (seed shr 16 and 0x7f)).toByte())
        val raw = ByteArrayOutputStream()
        repeat(height) { raw.write(0); repeat(width) { raw.write(rgb) } }
        val deflater = Deflater()
        deflater.setInput(raw.toByteArray()); deflater.finish()
        val compressed = ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer))
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            out.write(java.nio.ByteBuffer.allocate(4).putInt(data.size).array())
            val typed = type.toByteArray() + data
            out.write(typed)
            out.write(java.nio.ByteBuffer.allocate(4).putInt(CRC32().apply { update(typed) }.value.toInt()).array())
        }
        chunk("IHDR", java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", compressed.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
