/*
 * Stand-in brokerage server: the native-app login service (login entry, token, refresh, logout),
 * the sign-in page the login WebView shows, the single-sign-on links of the online service and the
 * plain pages they open, the system endpoints and the information JSON.
 */
package standin.server

import java.util.UUID

object AuthRoutes {
    private const val NATIVE = "/fvy/native-app/api/native-app"
    private const val BFF = "/abm/trade-app-api/api"

    /** OLS destinations and the titles of their stand-in pages. */
    private val olsPages = mapOf(
        "OLS_TOP" to "オンラインサービス トップ", "OLS_UPDATE_CUSTOMER_CARD" to "お客様カードの変更",
        "OLS_DEPOSIT_TRANSFER" to "入金（振込入金）", "OLS_DEPOSIT_WEB_TRANSFER" to "入金（即時入金）",
        "OLS_WITHDRAWAL_TRANSFER" to "出金", "OLS_WITHDRAWAL_NTB_TRANSFER" to "出金（提携銀行）",
        "OLS_TRANSFER_DEPOSIT" to "預り金の振替", "OLS_TRANSFER_MARGIN_DEPOSIT" to "信用保証金への振替",
        "OLS_AUTO_TRANSFER_SETTLEMENT_INCOME_APPLY" to "自動振替（決済代金）のお申込み",
        "OLS_AUTO_TRANSFER_SUBSTITUTE_APPLY" to "自動振替（代用有価証券）のお申込み",
        "OLS_PLACE_FOREIGN_BUY_ORDER" to "外国株式 買注文", "OLS_PLACE_FOREIGN_SELL_ORDER" to "外国株式 売注文",
        "OLS_CANCEL_FOREIGN_STOCK_ORDER" to "外国株式 注文取消",
        "cancelforeignstockorder" to "外国株式 注文取消", "cancelinvestmentorderforoffering" to "投資信託 募集注文の取消",
        "cancelinvestmentorder" to "投資信託 注文取消", "foreignbuyorder" to "外国株式 買注文", "foreignsellorder" to "外国株式 売注文",
        "investmentbuyorder" to "投資信託 買付", "investmentsearch" to "投資信託 銘柄検索", "investmentsellorder" to "投資信託 解約",
        "investmentswitchingtargetlist" to "投資信託 スイッチング", "onlineplus" to "オンラインサービス",
        "transferinvestments" to "有価証券の振替", "esop" to "従業員持株会"
    )

    fun register(router: Router) {
        // ---- native-app login service
        router.post("$NATIVE/login-entry") { call ->
            val body = call.body()
            val pending = call.brokerage.beginSignIn(body["systemKind"] as? String)
            // The code challenge is sent with method "plain", so it is the verifier itself, and
            // "request" is a fixed "-".
            mapOf(
                "authEndpointUrl" to call.request.base + "/star/authorize", "responseType" to "code",
                "clientId" to "APL001", "scope" to "openid", "redirectUri" to call.request.base + "/fvy/native-app/callback",
                "state" to pending.state, "nonce" to pending.nonce, "codeChallengeMethod" to "plain",
                "codeChallenge" to pending.codeVerifier, "request" to "-",
                "sessionValue" to mapOf("state" to pending.state, "nonce" to pending.nonce, "codeVerifier" to pending.codeVerifier)
            )
        }
        router.post("$NATIVE/access-token") { call ->
            val body = call.body()
            @Suppress("UNCHECKED_CAST")
            val sessionValue = body["sessionValue"] as? Map<String, Any?>
            val session = call.brokerage.exchangeCode(body["code"] as? String, sessionValue?.get("state") as? String, sessionValue?.get("codeVerifier") as? String)
                ?: throw ApiError(401, "E-BFF-0001-002", "認証に失敗しました。もう一度ログインしてください。")
            mapOf("idToken" to session.idToken, "refreshIdToken" to session.refreshToken)
        }
        router.post("$NATIVE/mk-access-token") { call ->
            val account = call.account
            val body = call.body()
            @Suppress("UNCHECKED_CAST")
            val sessionValue = body["sessionValue"] as? Map<String, Any?>
            val linked = call.brokerage.exchangeCode(body["code"] as? String, sessionValue?.get("state") as? String, sessionValue?.get("codeVerifier") as? String)
                ?: throw ApiError(401, "E-BFF-0001-002", "認証に失敗しました。")
            call.brokerage.closeSession("Bearer " + linked.idToken)
            if (linked.account != account) throw ApiError(400, "E-BFF-0090-001", "ログイン中のお客様と異なる口座です。")
            account.esopLinked = true
            Unit
        }
        router.post("$NATIVE/logout") { call ->
            call.brokerage.closeSession(call.request.header("authorization"))
            Unit
        }
        router.post("$NATIVE/rfidtoken-check") { call ->
            val session = call.brokerage.refresh(call.request.header("authorization")?.removePrefix("Bearer ")?.trim())
                ?: throw ApiError(401, "E-BFF-0001-003", "ログインの有効期限が切れました。")
            mapOf("idToken" to session.idToken, "refreshIdToken" to session.refreshToken)
        }

        // ---- the sign-in page and where it sends the browser back to
        router.get("/star/authorize") { call -> signInPage(call.query("state") ?: "", null) }
        router.post("/star/authorize") { call ->
            val form = call.request.formBody()
            val state = form["state"].orEmpty()
            val account = call.brokerage.checkCredentials(form["branchNo"], form["accountNo"], form["text01"], form["password"])
            if (account == null) {
                signInPage(state, "ログインIDまたはパスワードが正しくありません。")
            } else {
                val code = call.brokerage.issueCode(account, state)
                    ?: return@post signInPage(state, "ログインの有効期限が切れました。アプリからもう一度お試しください。")
                Response.redirect(call.request.base + "/fvy/native-app/callback#code=$code&state=$state")
            }
        }
        router.get("/fvy/native-app/callback") { page("ログイン", "<p>ログインしています…</p>") }

        // ---- single sign-on to the online service: each answers the URL of a stand-in page
        router.post("$BFF/v2/authentication/sso") { call ->
            call.account
            sso(call, (call.body()["destinationPageType"] as? String) ?: "OLS_TOP", call.body())
        }
        for (target in listOf("cancelforeignstockorder", "cancelinvestmentorderforoffering", "cancelinvestmentorder", "foreignbuyorder",
            "foreignsellorder", "investmentbuyorder", "investmentsellorder", "investmentswitchingtargetlist", "transferinvestments")) {
            router.post("$BFF/v2/authentication/sso/$target") { call -> call.account; sso(call, target, call.body()) }
        }
        router.get("$BFF/v2/authentication/sso/investmentsearch") { call -> call.account; sso(call, "investmentsearch", emptyMap()) }
        router.get("$BFF/v2/authentication/sso/onlineplus") { call ->
            call.account
            sso(call, "onlineplus", mapOf("ssoParam" to call.query("ssoParam")))
        }
        router.get("$BFF/v2/authentication/sso/esop") { call ->
            if (!call.account.esopLinked) throw ApiError(400, "E-BFF-0091-001", "従業員持株会と連携していません。")
            sso(call, "esop", emptyMap())
        }
        router.post("$BFF/v2/authentication/revoke/esop") { call -> call.account.esopLinked = false; Unit }
        router.get("/ols/{page}") { call ->
            val title = olsPages[call.param("page")] ?: "オンラインサービス"
            val items = call.request.query.filterKeys { it != "ticket" }.entries.joinToString("") { "<li>${escape(it.key)}: ${escape(it.value.joinToString())}</li>" }
            page(title, "<p>オンラインサービスの画面です（お手続きはこの画面で行います）。</p><ul>$items</ul>")
        }

        // ---- system
        router.get("$BFF/v1/system/basedate") { MarketData.date(MarketData.today()) }
        router.get("$BFF/v1/system/datetime") { MarketData.dateTime(MarketData.now()) }
        // The supported-version check is always reported inactive, so no app version on any
        // channel is turned away.
        router.get("$BFF/v2/system/info/supportVersion/{channel}") { mapOf("isCheckActive" to false) }

        // ---- information JSON (emergency and one-time notices), plain lists without the envelope
        router.get("/service/app/json/app_kinkyuu.json") { call -> Response.json(200, call.brokerage.emergencyNotices.map { information(it) }) }
        router.get("/service/app/json/app_oshirase.json") { call -> Response.json(200, call.brokerage.oneTimeNotices.map { information(it) }) }
    }

    /**
     * The trade-app API's answer while it is in maintenance, or null when it is open: daily
     * maintenance answers 503 with its error code; temporary maintenance answers the front end's
     * 302 (with no page to go to).
     */
    fun maintenance(request: Request, brokerage: Brokerage): Response? {
        if (!request.path.startsWith(BFF)) return null
        return when (brokerage.maintenance) {
            "DAILY" -> ApiError(503, "E-BFF-0044-001", "ただいまメンテナンス中です。").toResponse()
            "TEMPORARY" -> Response(302, "text/plain", ByteArray(0))
            else -> null
        }
    }

    private fun information(notice: OperatorNotice) = mapOf(
        "id" to notice.id, "title" to notice.title, "contents" to notice.contents,
        "from" to notice.from?.let { MarketData.dateTime(it) }, "to" to notice.to?.let { MarketData.dateTime(it) }
    )

    private fun sso(call: Call, target: String, params: Map<String, Any?>): Map<String, Any?> {
        val query = params.filterValues { it != null }.entries.joinToString("") {
            "&" + java.net.URLEncoder.encode(it.key, "UTF-8") + "=" + java.net.URLEncoder.encode(it.value.toString(), "UTF-8")
        }
        // The ticket is a fresh random UUID that is never stored. The /ols page drops it unchecked
        // and only lists the other query parameters; no procedure runs there.
        return mapOf("redirectUrl" to "${call.request.base}/ols/$target?ticket=${UUID.randomUUID()}$query")
    }

    private fun signInPage(state: String, error: String?): Response = page(
        "ログイン",
        """
        ${if (error != null) "<p style=\"color:#c00\">${escape(error)}</p>" else ""}
        <form method="post" action="/star/authorize">
          <input type="hidden" name="state" value="${escape(state)}">
          <p>部店番号 <input id="branchNo" name="branchNo" inputmode="numeric"> 口座番号 <input id="accountNo" name="accountNo" inputmode="numeric"></p>
          <p>またはログインID <input id="text01" name="text01"></p>
          <p>パスワード <input id="password" name="password" type="password"></p>
          <p><button type="submit">ログイン</button></p>
        </form>
        """.trimIndent()
    )

    fun page(title: String, body: String): Response = Response.html(
        "<!DOCTYPE html><html lang=\"ja\"><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">" +
            "<title>${escape(title)}</title></head><body><h1>${escape(title)}</h1>$body</body></html>"
    )

    fun escape(text: String): String = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
