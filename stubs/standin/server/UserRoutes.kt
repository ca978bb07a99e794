/*
 * Stand-in brokerage server: the user endpoints (account, notices, announcements, customer card,
 * agreements, favourites, push and follow settings, price alerts).
 */
package standin.server

import standin.server.MarketData.date
import standin.server.MarketData.dateTime
import standin.server.MarketData.decimal

object UserRoutes {
    private const val API = "/abm/trade-app-api/api"
    private const val FAVORITE_MAX = 50
    private const val ALERT_MAX = 30

    fun register(router: Router) {
        // ---- account
        router.get("$API/v1/user") { call ->
            val a = call.account
            mapOf(
                "accountId" to a.accountNo, "branchCode" to a.branchCode, "userId" to a.userId,
                "encryptedUserId" to java.util.Base64.getEncoder().encodeToString(a.userId.toByteArray()),
                "cdKey" to a.cdKey, "hashKey" to a.hashKey, "investorRank" to a.investorRank, "userProfile" to a.name
            )
        }
        router.get("$API/v1/user/account") { call ->
            val a = call.account
            mapOf(
                "accountId" to a.accountNo, "branchCode" to a.branchCode, "username" to a.name, "investorRank" to a.investorRank,
                "brokerageAccountType" to "0", "isMarginOpen" to a.marginOpen, "isForeignOpen" to a.foreignOpen, "isWrapOpen" to false,
                "lastLoginDate" to dateTime(MarketData.now().minusDays(1))
            )
        }
        router.get("$API/v1/user/authoption") { call -> mapOf("requiredChangeInitPassword" to call.account.initPasswordChangeRequired) }
        router.get("$API/v1/user/logininsertion") { call -> call.account; mapOf("infoList" to emptyList<Any>()) }
        router.get("$API/v1/user/status/galrotix") { call -> call.account; mapOf("isViewable" to true) }
        router.get("$API/v1/user/status/esop") { call -> mapOf("isLinked" to call.account.esopLinked) }
        router.post("$API/v1/user/status/esop/link") { call -> call.account.esopLinked = true; Unit }
        router.get("$API/v1/user/customer/info") { call ->
            call.account
            mapOf("isOpenedAutoTransferSettlementIncome" to false, "isOpenedAutoTransferSubstitute" to true)
        }
        router.post("$API/v2/user/agreement") { call ->
            call.account.agreementVersion = call.body()["version"] as? String ?: throw ApiError(400, "E-BFF-0002-001", "同意する規約の版がありません。", field = "version")
            Unit
        }

        // ---- customer card
        router.get("$API/v2/user/customercardstatus") { call ->
            mapOf(
                "customerCardServiceStatusType" to "DURING_SERVICE_HOUR",
                "customerCardUpdateStatusType" to if (call.account.customerCardNeedsCheck) "NEED_UPDATE_CHECK" else "NO_NEED_UPDATE_CHECK"
            )
        }
        router.post("$API/v1/user/customercardstatus") { call ->
            val action = call.body()["customerCardUpdateActionType"] as? String
            if (action == "UPDATE" || action == "NOTHING_TO_UPDATE") call.account.customerCardNeedsCheck = false
            Unit
        }
        router.get("$API/v2/user/customercard") { call ->
            val a = call.account
            val card = a.customerCard ?: defaultCustomerCard().also { a.customerCard = it }
            card.toMutableMap<String, Any?>().apply {
                put("annualIncome", label(card["annualIncomeType"])); put("financialAsset", label(card["financialAssetType"]))
                put("investmentPolicy", label(card["investmentPolicyType"])); put("majorIncome", label(card["majorIncomeType"]))
                put("transactionMotivation", label(card["transactionMotivationType"]))
                for (kind in experienceKinds) put(kind, if (card[kind + "Type"] == "HAVE_EXPERIENCE") "経験あり" else "経験なし")
                put("nationality", "日本"); put("combinedMainTradingCountryName", "日本")
                put("mainTradingCountryName1", "日本"); put("otherFinancialInstrument", null)
            }
        }
        router.post("$API/v2/user/customercard") { call ->
            val a = call.account
            val card = a.customerCard ?: defaultCustomerCard().also { a.customerCard = it }
            call.body().forEach { (key, value) -> if (key != "customerCardUpdateType" && value != null) card[key] = value }
            a.customerCardNeedsCheck = false
            Unit
        }

        // ---- notices and announcements
        router.get("$API/v2/user/notice") { call ->
            val account = call.account
            val categories = call.queryList("categories")
            MarketData.notices.filter { categories.isEmpty() || it.category in categories }.map { notice(it, account) }
        }
        router.get("$API/v2/user/notice/{id}") { call ->
            val account = call.account
            val notice = MarketData.notices.firstOrNull { it.id == call.param("id") } ?: throw ApiError(404, "E-BFF-0040-001", "お知らせが見つかりません。")
            account.readNotices += notice.id
            notice(notice, account)
        }
        router.get("$API/v1/user/notice/customer") { call ->
            val account = call.account
            mapOf("contents" to MarketData.notices.filter { it.category == "CUSTOMER" }.map {
                mapOf("id" to it.id, "title" to it.title, "announceDateTime" to announced(it), "isImportant" to it.isImportant, "isRead" to (it.id in account.readNotices))
            })
        }
        router.get("$API/v1/user/notice/customer/{id}") { call ->
            val account = call.account
            val notice = MarketData.notices.firstOrNull { it.id == call.param("id") } ?: throw ApiError(404, "E-BFF-0040-001", "お知らせが見つかりません。")
            account.readNotices += notice.id
            mapOf("title" to notice.title, "body" to notice.body, "externalPages" to listOf(mapOf("title" to "電子交付サービス", "url" to call.request.base + "/ols/OLS_TOP")))
        }
        router.get("$API/v1/user/notice/trading") { call -> call.account; mapOf("contents" to noticeContents(call, "TRADE")) }
        router.get("$API/v1/user/notice/company") { call -> call.account; mapOf("contents" to noticeContents(call, "COMPANY")) }
        router.get("$API/v1/user/notice/branch") { call ->
            mapOf("branchCode" to call.account.branchCode, "contents" to noticeContents(call, "BRANCH").map { it - "isImportant" })
        }
        router.get("$API/v1/user/announcement") { call -> call.account; MarketData.notices.filter { it.category.startsWith("APP_") }.map { announcement(it) } }
        router.get("$API/v1/user/announcement/{id}") { call ->
            call.account
            MarketData.notices.firstOrNull { it.id == call.param("id") }?.let { announcement(it) } ?: throw ApiError(404, "E-BFF-0040-001", "お知らせが見つかりません。")
        }

        // ---- favourites (domestic)
        router.get("$API/v1/user/favorite/stock") { call ->
            val account = call.account
            synchronized(account) {
                account.favorites.entries.sortedBy { it.key }.map { (id, stocks) ->
                    mapOf("id" to id, "maxSize" to FAVORITE_MAX, "stocks" to stocks.map { Shapes.favoriteStock(it.first, it.second) })
                }
            }
        }
        router.post("$API/v1/user/favorite/stock") { call ->
            val account = call.account
            val body = call.body()
            val code = body["code"] as? String
            Shapes.stockOrFail(code)
            synchronized(account) {
                val group = group(account.favorites, body["id"])
                if (group.any { it.first == code }) throw ApiError(400, "E-BFF-0060-002", "既にお気に入りに登録されています。")
                if (group.size >= FAVORITE_MAX) throw ApiError(400, "E-BFF-0060-001", "お気に入りに登録できる銘柄は${FAVORITE_MAX}件までです。")
                group += code!! to body["exchange"] as? String
            }
            Unit
        }
        router.post("$API/v1/user/favorite/stock/group") { call ->
            val account = call.account
            val body = call.body()
            @Suppress("UNCHECKED_CAST")
            val stocks = (body["stocks"] as? List<Map<String, Any?>>).orEmpty().map { (it["code"] as String) to it["exchange"] as? String }
            if (stocks.size > FAVORITE_MAX) throw ApiError(400, "E-BFF-0060-001", "お気に入りに登録できる銘柄は${FAVORITE_MAX}件までです。")
            synchronized(account) { group(account.favorites, body["id"]).apply { clear(); addAll(stocks.distinctBy { it.first }) } }
            Unit
        }
        router.get("$API/v1/user/favorite/ranking") { call ->
            val account = call.account
            val codes = synchronized(account) { account.favorites.values.flatten().distinctBy { it.first } }
            val rows = codes.map { Shapes.favoriteStock(it.first, it.second) }
            mapOf("rankingResults" to ranking(call, rows) { key, limit, results, total ->
                mapOf("sortKey" to key, "limit" to limit, "results" to results, "totalCount" to total)
            })
        }

        // ---- favourites (foreign)
        router.get("$API/v1/user/favorite/foreign/stock") { call ->
            val account = call.account
            synchronized(account) {
                account.foreignFavorites.entries.sortedBy { it.key }.map { (id, codes) ->
                    mapOf("id" to id, "maxSize" to FAVORITE_MAX, "stocks" to codes.map { Shapes.favoriteForeignStock(it) })
                }
            }
        }
        router.post("$API/v1/user/favorite/foreign/stock") { call ->
            val account = call.account
            val body = call.body()
            val code = body["code"] as? String
            MarketData.foreignStock(code) ?: throw ApiError(400, "E-BFF-0080-001", "ご指定の銘柄は取り扱いがありません。", field = "code")
            synchronized(account) {
                val group = group(account.foreignFavorites, body["id"])
                if (code!! in group) throw ApiError(400, "E-BFF-0060-002", "既にお気に入りに登録されています。")
                if (group.size >= FAVORITE_MAX) throw ApiError(400, "E-BFF-0060-001", "お気に入りに登録できる銘柄は${FAVORITE_MAX}件までです。")
                group += code
            }
            Unit
        }
        router.post("$API/v1/user/favorite/foreign/stock/group") { call ->
            val account = call.account
            val body = call.body()
            @Suppress("UNCHECKED_CAST")
            val codes = (body["stocks"] as? List<Map<String, Any?>>).orEmpty().map { it["code"] as String }
            synchronized(account) { group(account.foreignFavorites, body["id"]).apply { clear(); addAll(codes.distinct()) } }
            Unit
        }
        router.get("$API/v1/user/favorite/foreign/stock/ranking") { call ->
            val account = call.account
            val regions = call.queryList("exchangeRegionFilters")
            val all = synchronized(account) { account.foreignFavorites.values.flatten().distinct() }
            val rows = all.map { Shapes.favoriteForeignStock(it) }.filter { regions.isEmpty() || it["exchangeRegion"] in regions }
            mapOf("rankingResults" to ranking(call, rows) { key, limit, results, total ->
                mapOf("sortKey" to key, "limit" to limit, "results" to results, "totalCount" to all.size.toLong(),
                    "targetCount" to total, "exchangeRegionFilters" to regions)
            })
        }

        // ---- push, follow
        router.get("$API/v1/user/setting/push") { call ->
            val a = call.account
            mapOf("announcementNotificationEnabled" to a.announcementPush, "contractNotificationEnabled" to a.contractPush)
        }
        router.post("$API/v2/user/setting/push") { call ->
            val a = call.account
            val body = call.body()
            (body["announcementNotificationEnabled"] as? Boolean)?.let { a.announcementPush = it }
            (body["contractNotificationEnabled"] as? Boolean)?.let { a.contractPush = it }
            Unit
        }
        router.post("$API/v1/push/token") { call ->
            val token = call.body()["token"] as? String ?: throw ApiError(400, "E-BFF-0002-001", "トークンがありません。", field = "token")
            call.account.pushTokens += token
            Unit
        }
        router.get("$API/v1/follow/settings") { call ->
            val a = call.account
            followTypes.map { type ->
                val (follow, push) = a.followSettings[type] ?: (true to true)
                mapOf("followType" to type, "isFollowEnabled" to follow, "isPushEnabled" to push)
            }
        }
        router.post("$API/v1/follow/settings") { call ->
            val body = call.body()
            val type = body["followType"] as? String
            if (type !in followTypes) throw ApiError(400, "E-BFF-0002-001", "フォローの種類が正しくありません。", field = "followType")
            call.account.followSettings[type!!] = ((body["isFollowEnabled"] as? Boolean) ?: true) to ((body["isPushEnabled"] as? Boolean) ?: true)
            Unit
        }
        router.get("$API/v1/follow/stock/price/alert/threshold") { call -> mapOf("priceAlertThresholdType" to call.account.priceAlertThreshold) }
        router.post("$API/v1/follow/stock/price/alert/threshold") { call ->
            val type = call.body()["priceAlertThresholdType"] as? String
            if (type !in setOf("MANY", "NORMAL", "FEW")) throw ApiError(400, "E-BFF-0002-001", "通知の頻度が正しくありません。")
            call.account.priceAlertThreshold = type!!
            Unit
        }
        router.get("$API/v1/follows") { call -> follows(call) }

        // ---- price alerts
        router.get("$API/v2/push/notification/stock/price") { call ->
            val account = call.account
            val code = call.query("code")
            synchronized(account) {
                account.alerts.forEach { checkAlert(it) }
                account.alerts.filter { code == null || it.code == code }.map { alert(it) }
            }
        }
        router.post("$API/v2/push/notification/stock/price") { call ->
            val account = call.account
            @Suppress("UNCHECKED_CAST")
            val alerts = (call.body()["alerts"] as? List<Map<String, Any?>>).orEmpty()
            synchronized(account) {
                if (account.alerts.size + alerts.size > ALERT_MAX) throw ApiError(400, "E-BFF-0070-001", "株価アラートは${ALERT_MAX}件まで登録できます。")
                val added = alerts.map { a ->
                    val stock = Shapes.stockOrFail(a["code"] as? String)
                    Alert(call.brokerage.nextId("AL"), stock.code, (a["exchange"] as? String) ?: stock.exchange,
                        checkedAlertType(a["alertType"]), checkedRange(a["range"]), checkedThreshold(a["threshold"]))
                }
                account.alerts += added
            }
            Unit
        }
        router.post("$API/v2/push/notification/stock/price/{id}") { call ->
            val account = call.account
            val body = call.body()
            synchronized(account) {
                val alert = account.alerts.firstOrNull { it.id == call.param("id") }
                    ?: return@post mapOf("id" to call.param("id"), "priceAlertUpdateProcessStatus" to "NOT_REGISTERED")
                val stock = Shapes.stockOrFail((body["code"] as? String) ?: alert.code)
                alert.code = stock.code
                alert.exchange = (body["exchange"] as? String) ?: alert.exchange
                alert.alertType = checkedAlertType(body["alertType"] ?: alert.alertType)
                alert.range = checkedRange(body["range"] ?: alert.range)
                alert.threshold = checkedThreshold(body["threshold"] ?: alert.threshold)
                alert.status = "WATCHING"
                mapOf("id" to alert.id, "priceAlertUpdateProcessStatus" to "SUCCESS")
            }
        }
        router.post("$API/v1/push/notification/stock/price/delete/specified") { call ->
            val account = call.account
            @Suppress("UNCHECKED_CAST")
            val ids = (call.body()["ids"] as? List<String>).orEmpty()
            synchronized(account) {
                mapOf("results" to ids.map { id ->
                    val removed = account.alerts.removeAll { it.id == id }
                    mapOf("id" to id, "priceAlertUpdateProcessStatus" to if (removed) "SUCCESS" else "NOT_REGISTERED")
                })
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private val followTypes = listOf(
        "DOMESTIC_STOCK_PRICE_CHANGE", "DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE", "DOMESTIC_STOCK_SETTLEMENT_POINT", "DOMESTIC_STOCK_CROSS",
        "DOMESTIC_STOCK_ANALYST_REPORT", "DOMESTIC_STOCK_TRADE_DECISION_ARTICLE", "DOMESTIC_INDEX_PRICE_CHANGE", "DOMESTIC_INVESTMENT_TRUST_DIVIDEND"
    )

    private val experienceKinds = listOf(
        "stockInvestingExperience", "marginInvestingExperience", "bondInvestingExperience", "convertibleBondInvestingExperience",
        "investmentTrustInvestingExperience", "foreignSecuritiesInvestingExperience", "futuresOptionInvestingExperience",
        "savingTypeTrustsInvestingExperience", "otherFinancialInstrumentExperience"
    )

    private fun defaultCustomerCard(): MutableMap<String, Any?> = mutableMapOf<String, Any?>(
        "annualIncomeType" to "MILLION_YEN_MORE_THAN_5", "financialAssetType" to "MILLION_YEN_MORE_THAN_10",
        "investmentPolicyType" to "INDIVIDUAL_BALANCE", "majorIncomeType" to "SALARY", "occupationType" to "EMPLOYEE_OF_LISTED_COMPANY",
        "transactionMotivationType" to "HOMEPAGE", "industry" to "製造業"
    ).apply { experienceKinds.forEachIndexed { i, kind -> put(kind + "Type", if (i < 3) "HAVE_EXPERIENCE" else "NO_EXPERIENCE") } }

    private fun label(value: Any?): String = when (value) {
        "MILLION_YEN_LESS_THAN_3" -> "300万円未満"; "MILLION_YEN_MORE_THAN_3" -> "300万円以上"; "MILLION_YEN_MORE_THAN_5" -> "500万円以上"
        "MILLION_YEN_MORE_THAN_10" -> "1,000万円以上"; "MILLION_YEN_MORE_THAN_20" -> "2,000万円以上"; "MILLION_YEN_MORE_THAN_30" -> "3,000万円以上"
        "MILLION_YEN_MORE_THAN_50" -> "5,000万円以上"; "MILLION_YEN_MORE_THAN_100" -> "1億円以上"
        "INDIVIDUAL_SAFETY" -> "安全性重視"; "INDIVIDUAL_BALANCE" -> "安全性と収益性のバランス重視"; "INDIVIDUAL_ACTIVE" -> "収益性重視"
        "SALARY" -> "給与"; "BUSINESS" -> "事業"; "PENSION" -> "年金"; "INTEREST_OR_DIVIDEND" -> "利子・配当"; "REAL_ESTATE" -> "不動産"
        "HOMEPAGE" -> "ホームページ"; "INTRODUCED" -> "紹介"; "SEMINAR" -> "セミナー"
        else -> value?.toString() ?: ""
    }

    private fun announced(notice: NoticeData) = dateTime(MarketData.daysAgo(notice.daysAgo).atTime(9, 0))

    private fun notice(notice: NoticeData, account: Account) = mapOf(
        "id" to notice.id, "originalId" to notice.id, "category" to notice.category, "title" to notice.title, "body" to notice.body,
        "announceDateTime" to announced(notice), "isImportant" to notice.isImportant,
        "externalPages" to emptyList<Any>()
    )

    private fun noticeContents(call: Call, category: String) = MarketData.notices.filter { it.category == category }.map {
        mapOf("title" to it.title, "announceDate" to date(MarketData.daysAgo(it.daysAgo)), "isImportant" to it.isImportant,
            "isPdf" to false, "url" to call.request.base + "/ols/OLS_TOP?notice=" + it.id)
    }

    private fun announcement(notice: NoticeData) = mapOf(
        "id" to notice.id, "title" to notice.title, "body" to notice.body, "announceDateTime" to announced(notice),
        "isImportant" to notice.isImportant, "displayType" to if (notice.isImportant) "MODAL" else "NONE", "externalPages" to emptyList<Any>()
    )

    private fun <T> group(groups: MutableMap<Int, MutableList<T>>, id: Any?): MutableList<T> {
        val key = (id as? Number)?.toInt() ?: throw ApiError(400, "E-BFF-0002-001", "お気に入りグループが正しくありません。", field = "id")
        return groups[key] ?: throw ApiError(400, "E-BFF-0060-003", "お気に入りグループが見つかりません。", field = "id")
    }

    /** One ranking item per sort key ("D_changeRatio", ...), each cut to the limit. */
    private fun ranking(call: Call, rows: List<Map<String, Any?>>, item: (String, Long, List<Map<String, Any?>>, Long) -> Map<String, Any?>): List<Map<String, Any?>> {
        val limit = call.query("limit")?.toLongOrNull() ?: 5L
        val keys = call.queryList("sortKeys").ifEmpty { listOf("D_changeRatio") }
        return keys.map { key -> item(key, limit, Shapes.sortRows(rows, listOf(key)).take(limit.toInt()), rows.size.toLong()) }
    }

    private fun checkedAlertType(value: Any?): String =
        (value as? String)?.takeIf { it == "PRICE" || it == "RATIO" } ?: throw ApiError(400, "E-BFF-0070-002", "アラートの種類が正しくありません。", field = "alertType")

    private fun checkedRange(value: Any?): String =
        (value as? String)?.takeIf { it in setOf("HIGH", "LOW", "OUT") } ?: throw ApiError(400, "E-BFF-0070-003", "アラートの条件が正しくありません。", field = "range")

    private fun checkedThreshold(value: Any?): String {
        val text = value?.toString()
        val number = text?.toDoubleOrNull()
        if (number == null || number <= 0) throw ApiError(400, "E-BFF-0070-004", "アラートの値が正しくありません。", field = "threshold")
        return decimal(number)
    }

    /** Marks an alert NOTIFIED once its stock crosses the threshold. */
    private fun checkAlert(alert: Alert) {
        if (alert.status != "WATCHING") return
        val stock = MarketData.stock(alert.code) ?: return
        val q = MarketData.quote(stock)
        val threshold = alert.threshold.toDouble()
        val value = if (alert.alertType == "RATIO") q.changeRatio else q.current
        val (high, low) = if (alert.alertType == "RATIO") threshold to -threshold else threshold to threshold
        val hit = when (alert.range) {
            "HIGH" -> value >= high
            "LOW" -> value <= low
            else -> value >= high || value <= low
        }
        if (hit) alert.status = "NOTIFIED"
    }

    private fun alert(alert: Alert): Map<String, Any?> {
        val stock = MarketData.stock(alert.code)
        return mapOf(
            "id" to alert.id, "code" to alert.code, "exchange" to alert.exchange, "market" to stock?.marketName,
            "shortName" to stock?.shortName, "alertType" to alert.alertType, "range" to alert.range,
            "threshold" to alert.threshold, "status" to alert.status
        )
    }

    /** Follow events: big moves of held and favourite stocks, and reports and articles on them. */
    private fun follows(call: Call): List<Map<String, Any?>> {
        val account = call.account
        val threshold = when (account.priceAlertThreshold) { "MANY" -> 1.0; "FEW" -> 5.0; else -> 3.0 }
        val enabled = { type: String -> account.followSettings[type]?.first ?: true }
        val codes = synchronized(account) { (account.holdings.map { it.code } + account.favorites.values.flatten().map { it.first }).distinct() }
        val events = mutableListOf<Map<String, Any?>>()
        if (enabled("DOMESTIC_STOCK_PRICE_CHANGE")) for (code in codes) {
            val stock = MarketData.stock(code) ?: continue
            val q = MarketData.quote(stock)
            if (kotlin.math.abs(q.changeRatio) < threshold) continue
            events += mapOf(
                "id" to "FPC$code", "followType" to "DOMESTIC_STOCK_PRICE_CHANGE", "createdTime" to dateTime(MarketData.now().withSecond(0)),
                "content" to mapOf("securityCode" to code, "securityShortName" to stock.shortName, "exchange" to stock.exchange,
                    "currentPrice" to decimal(q.current), "priceDifference" to MarketData.signed(q.change), "priceChangeRatio" to MarketData.signed(q.changeRatio, 2))
            )
        }
        if (enabled("DOMESTIC_STOCK_ANALYST_REPORT")) for (report in MarketData.reports) {
            val code = report.codes.firstOrNull { it in codes } ?: continue
            events += mapOf(
                "id" to "FAR${report.id}", "followType" to "DOMESTIC_STOCK_ANALYST_REPORT", "createdTime" to dateTime(MarketData.daysAgo(report.daysAgo).atTime(8, 0)),
                "content" to mapOf("securityCode" to code, "securityShortName" to MarketData.stock(code)?.shortName, "reportId" to report.id)
            )
        }
        if (enabled("DOMESTIC_STOCK_TRADE_DECISION_ARTICLE")) for (article in MarketData.articles.filter { it.type == "INVESTMENT_DECISION" }) {
            val code = article.codes.firstOrNull { it in codes } ?: continue
            events += mapOf(
                "id" to "FTA${article.id}", "followType" to "DOMESTIC_STOCK_TRADE_DECISION_ARTICLE", "createdTime" to dateTime(MarketData.daysAgo(article.daysAgo).atTime(7, 30)),
                "content" to mapOf("securityCode" to code, "securityShortName" to MarketData.stock(code)?.shortName, "articleId" to article.id)
            )
        }
        val from = call.query("from")
        val to = call.query("to")
        return events.filter { e -> val t = e["createdTime"] as String; (from == null || t >= from) && (to == null || t.take(to.length) <= to) }
            .sortedByDescending { it["createdTime"] as String }
    }
}
