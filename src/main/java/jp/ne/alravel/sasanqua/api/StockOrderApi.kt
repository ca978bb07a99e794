/*
 * Wraps the stock order endpoints: order-entry lookups, buy and sell confirmation and placement,
 * correction and cancellation checks, and order status queries. Each method builds a path from
 * fixed segments and caller values, then calls buildRequest for GET calls with query maps or
 * buildRequestWithBody for POST calls. A POST body is its param serialized to JSON by BaseAPI's
 * shared Moshi instance. The request then goes to requestForSimpleNdpResponse with the expected
 * reply type. Several endpoints share a path and differ only by HTTP method, so the method string
 * selects the operation. The class holds no state and enforces no order between the confirm calls
 * and the calls that place or change an order.
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.CancelStockOrderConfirmParam
import jp.ne.alravel.sasanqua.models.CancelStockOrderParam
import jp.ne.alravel.sasanqua.models.CorrectStockOrderConfirmParam
import jp.ne.alravel.sasanqua.models.CorrectStockOrderEntryResult
import jp.ne.alravel.sasanqua.models.CorrectStockOrderParam
import jp.ne.alravel.sasanqua.models.CorrectStockOrderResult
import jp.ne.alravel.sasanqua.models.StockForOrderResult
import jp.ne.alravel.sasanqua.models.StockOrderBuyConfirmParam
import jp.ne.alravel.sasanqua.models.StockOrderBuyParam
import jp.ne.alravel.sasanqua.models.StockOrderConfirmResult
import jp.ne.alravel.sasanqua.models.StockOrderReceptionResult
import jp.ne.alravel.sasanqua.models.StockOrderSellConfirmParam
import jp.ne.alravel.sasanqua.models.StockOrderSellParam
import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import jp.ne.alravel.sasanqua.models.TradingRegulationResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody

class StockOrderApi (client: OkHttpClient) : BaseAPI(client) {

    /**
     *  買い注文発注API
     *
     * @param code 銘柄コード
     * @param param リクエスト
     * @return 発注受付結果
     */
    suspend fun placeBuyOrder(code: String?, param: StockOrderBuyParam?): StockOrderReceptionResult {
        // The path is /api/v1/stockorder/buy/{code}, for example "/api/v1/stockorder/buy/C1".
        // getStockForBuyOrder reads the same path with GET, so the "post" method is what makes
        // this a placement.
        val urlPathItems = mutableListOf("/api", "v1", "stockorder", "buy")
        urlPathItems.add(code.toString())
        val path = urlPathItems.joinToString(separator = "/")

        // The order param is serialized by the shared Moshi adapter and sent as UTF-8 JSON, while
        // a null code still yields the path segment "null".
        val requestInfo = buildRequestWithBody(
            "https://broker.example/abm/trade-app-api" + path,
            "post",
            RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(StockOrderBuyParam::class.java).toJson(param))
        )

        return super.requestForSimpleNdpResponse<StockOrderReceptionResult>(requestInfo, responseType = StockOrderReceptionResult::class.java)
    }

    /**
     *  取消受付API
     *
     * @param param API共通リクエスト
     * @return 注文状態
     */
    suspend fun cancelStockOrder(param: CancelStockOrderParam?): StockOrderStateResult {
        // Cancel takes no path values: which order to cancel is carried entirely in the JSON body.
        val urlPathItems = mutableListOf("/api", "v1", "stockorder", "cancel")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequestWithBody(
            "https://broker.example/abm/trade-app-api" + path,
            "post",
            RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(CancelStockOrderParam::class.java).toJson(param))
        )

        return super.requestForSimpleNdpResponse<StockOrderStateResult>(requestInfo, responseType = StockOrderStateResult::class.java)
    }

    /**
     *  買い注文確認API
     *
     * @param param リクエスト
     * @return 注文確認結果
     */
    suspend fun confirmBuyOrder(code: String?, param: StockOrderBuyConfirmParam?): StockOrderConfirmResult {
        // Adding "confirm" after the code sends this POST to
        // /api/v1/stockorder/buy/{code}/confirm, a path distinct from placeBuyOrder's, and the
        // reply type differs as well.
        val urlPathItems = mutableListOf("/api", "v1", "stockorder", "buy")
        urlPathItems.add(code.toString())
        urlPathItems.add("confirm")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequestWithBody(
            "https://broker.example/abm/trade-app-api" + path,
            "post",
            RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(StockOrderBuyConfirmParam::class.java).toJson(param))
        )

        return super.requestForSimpleNdpResponse<StockOrderConfirmResult>(requestInfo, responseType = StockOrderConfirmResult::class.java)
    }

    /**
     * 取消の（「実行する」以前に実施する）最終のエラーチェックAPI
     *
     * @param param API共通リクエスト
     * @return 注文状態
     */
    suspend fun confirmCancelStockOrder(param: CancelStockOrderConfirmParam?): StockOrderStateResult {
        // Cancel confirmation posts to a fixed path and returns the same StockOrderStateResult
        // type as cancelStockOrder itself.
        val urlPathItems = mutableListOf("/api", "v1", "stockorder", "cancel", "confirm")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequestWithBody(
            "https://broker.example/abm/trade-app-api" + path,
            "post",
            RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(CancelStockOrderConfirmParam::class.java).toJson(param))
        )

        return super.requestForSimpleNdpResponse<StockOrderStateResult>(requestInfo, responseType = StockOrderStateResult::class.java)
    }

    /**
     *  訂正の（「実行する」以前に実施する）最終のエラーチェックAPI
     *
     * @param param リクエスト
     * @return 訂正結果
     */
    suspend fun confirmCorrectStockOrder(param: CorrectStockOrderConfirmParam?): CorrectStockOrderResult {
        // Correction confirmation shares its CorrectStockOrderResult reply type with
        // correctStockOrder but posts to the longer path ending in "confirm".
        val urlPathItems = mutableListOf("/api", "v1", "stockorder", "correct", "confirm")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequestWithBody(
            "https://broker.example/abm/trade-app-api" + path,
            "post",
            RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(CorrectStockOrderConfirmParam::class.java).toJson(param))
        )

        return super.requestForSimpleNdpResponse<CorrectStockOrderResult>(requestInfo, responseType = CorrectStockOrderResult::class.java)
    }

    /**
     *  売り注文確認API
     *
     * @param param リクエスト
     * @return 注文確認結果
     */
    suspend fun confirmSellOrder(code: String?, param: StockOrderSellConfirmParam?): StockOrderConfirmResult {
        // Mirror of confirmBuyOrder with "sell" in place of "buy"; the body is a
        // StockOrderSellConfirmParam.
        val urlPathItems = mutableListOf("/api", "v1", "stockorder", "sell")
        urlPathItems.add(code.toString())
        urlPathItems.add("confirm")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequestWithBody(
            "https://broker.example/abm/trade-app-api" + path,
            "post",
            RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(StockOrderSellConfirmParam::class.java).toJson(param))
        )

        return super.requestForSimpleNdpResponse<StockOrderConfirmResult>(requestInfo, responseType = StockOrderConfirmResult::class.java)
    }

    /**
     *  訂正の（「実行する」前に実施する）初期表示に最低限必要な情報の取得API
     *
     * @param param リクエスト
     * @return 訂正結果
     */
    suspend fun correctStockOrder(param: CorrectStockOrderParam?): CorrectStockOrderResult {
        // This is a POST to /api/v1/stockorder/correct, the same path that
        // getCorrectStockOrderEntry reads with GET. Only the method and the JSON body tell the two
        // apart.
        val urlPathItems = mutableListOf("/api", "v1", "stockorder", "correct")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequestWithBody(
            "https://broker.example/abm/trade-app-api" + path,
            "post",
            RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(CorrectStockOrderParam::class.java).toJson(param))
        )

        return super.requestForSimpleNdpResponse<CorrectStockOrderResult>(requestInfo, responseType = CorrectStockOrderResult::class.java)
    }

    /**
     *  訂正画面の入力式の取得API
     *
     * @param orderAcceptBranchCode 取得対象注文を発注した支社コード
     * @param originalOrderNo 取得対象注文を発注時に取得した注文番号
     * @return 訂正結果
     */
    suspend fun getCorrectStockOrderEntry(
        orderAcceptBranchCode: String?,
        originalOrderNo: String?,
    ): CorrectStockOrderEntryResult {
        val urlPathItems = mutableListOf("/api", "v1", "stockorder", "correct")
        val path = urlPathItems.joinToString(separator = "/")

        // The order is identified by branch code and order number, sent as query parameters rather
        // than path segments.
        val requestInfo = buildRequest(
            "https://broker.example/abm/trade-app-api" + path,
            "get",
            mapOf("orderAcceptBranchCode" to orderAcceptBranchCode,
                "originalOrderNo" to originalOrderNo)
        )

        return super.requestForSimpleNdpResponse<CorrectStockOrderEntryResult>(requestInfo, responseType = CorrectStockOrderEntryResult::class.java)
    }

    /**
     *  注文入力用銘柄情報取得(買い注文)API
     *
     * @param code 指定銘柄のコード
     * @param exchange 取引市場
     * @param withRetry 非RetryFlagを必要とするか否か
     * @return 注文入力用銘柄情報
     */
    suspend fun getStockForBuyOrder(
        code:      String?,
        exchange:  ExchangeType?,
        withRetry: Boolean?,
    ): StockForOrderResult {
        // Only the code is in the path, while exchange and withRetry go as query entries, so one
        // path serves every exchange.
        val urlPathItems = mutableListOf("/api", "v1", "stockorder", "buy")
        urlPathItems.add(code.toString())
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest(
            "https://broker.example/abm/trade-app-api" + path,
            "get",
            mapOf("exchange" to exchange,
                "withRetry" to withRetry)
        )

        return super.requestForSimpleNdpResponse<StockForOrderResult>(requestInfo, responseType = StockForOrderResult::class.java)
    }

    /**
     *  注文入力用銘柄情報取得(売り注文)API
     *
     * @param code 指定銘柄のコード
     * @param exchange 取引市場
     * @return 注文入力用銘柄情報
     */
    suspend fun getStockForSellOrder(code: String?, exchange: ExchangeType?): StockForOrderResult {
        val urlPathItems = mutableListOf("/api", "v1", "stockorder", "sell")
        urlPathItems.add(code.toString())
        val path = urlPathItems.joinToString(separator = "/")

        // Sell-side counterpart of getStockForBuyOrder, with the same reply type but no withRetry
        // entry.
        val requestInfo = buildRequest(
            "https://broker.example/abm/trade-app-api" + path,
            "get",
                mapOf("exchange" to exchange)
        )

        return super.requestForSimpleNdpResponse<StockForOrderResult>(requestInfo, responseType = StockForOrderResult::class.java)
    }

    /**
     *  特定注文の取得API
     *
     * @param originalOrderNo 取得対象注文を発注時に取得した注文番号
     * @param orderAcceptBranchCode 取得対象注文を発注した支社コード
     * @param orderDateTime 取得対象注文を発注時に取得した注文日時
     * @return 注文状態
     */
    suspend fun getStockOrderState(
        originalOrderNo: String?,
        orderAcceptBranchCode: String?,
        orderDateTime: String?,
    ): StockOrderStateResult {
        val urlPathItems = mutableListOf("/api", "v2", "stockorder")
        // The order number becomes the path segment under the v2 prefix, e.g.
        // "/api/v2/stockorder/N1" for "N1". Branch code and order time go as query entries.
        urlPathItems.add(originalOrderNo.toString())
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest(
            "https://broker.example/abm/trade-app-api" + path,
            "get",
            mapOf("orderAcceptBranchCode" to orderAcceptBranchCode,
                "orderDateTime" to orderDateTime)
        )

        return super.requestForSimpleNdpResponse<StockOrderStateResult>(requestInfo, responseType = StockOrderStateResult::class.java)
    }

    /**
     *  注文受付番号から注文を一意に特定する情報を検索API
     */
    suspend fun searchStockOrder(orderAcceptNo: String?): StockOrderStateResult {
        // Looks an order up by its acceptance number, a different key from the original order
        // number used by getStockOrderState, though both return StockOrderStateResult.
        val urlPathItems = mutableListOf("/api", "v1", "stockorder", "search")
        urlPathItems.add(orderAcceptNo.toString())
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest("https://broker.example/abm/trade-app-api" + path, "get")

        return super.requestForSimpleNdpResponse<StockOrderStateResult>(requestInfo, responseType = StockOrderStateResult::class.java)
    }

    /**
     *  注文状態の取得API
     *
     * @param code 銘柄コード
     * @param limit 取得件数
     * @param sortKeys ソート項目
     * @return 注文リスト
     */
    suspend fun getStockOrders(
        code: String?,
        limit: Long?,
        sortKeys: List<String>?,
    ): List<StockOrderStateResult> {
        // Listing uses the bare v2 path that getStockOrderState extends with an order number. The
        // code filter, limit and sort keys go as query entries.
        val urlPathItems = mutableListOf("/api", "v2", "stockorder")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest(
            "https://broker.example/abm/trade-app-api" + path,
            "get",
            mapOf("code" to code,
                "limit" to limit,
                "sortKeys" to sortKeys)
        )

        // Parameterized at runtime so the reply is read as List<StockOrderStateResult>.
        val clazz: ParameterizedType = Types.newParameterizedType(List::class.java, StockOrderStateResult::class.java)

        return super.requestForSimpleNdpResponse(requestInfo, responseType = clazz)
    }

    /**
     *  取引注文制限取得API
     *
     * @param code 指定銘柄のコード
     * @param withRetry 非RetryFlagを必要とするか否か
     * @return 取引注文制限情報
     */
    suspend fun getTradingRegulation(code: String?, withRetry: Boolean): TradingRegulationResult {
        // Here withRetry is non-null, unlike the nullable flag of getStockForBuyOrder, so the
        // query map always holds a Boolean for it. The trailing comma in the list literal adds no
        // element.
        val urlPathItems = mutableListOf("/api", "v1", "stockorder", "regulation",)
        urlPathItems.add(code.toString())
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest(
            "https://broker.example/abm/trade-app-api" + path,
            "get",
            mapOf("withRetry" to withRetry)
        )

        return super.requestForSimpleNdpResponse<TradingRegulationResult>(requestInfo, responseType = TradingRegulationResult::class.java)
    }

    /**
     *  売り注文発注API
     *
     */
    suspend fun placeSellOrder(code: String?, param: StockOrderSellParam?): StockOrderReceptionResult {
        // Uses the same path as getStockForSellOrder but is sent as POST with a JSON body, which
        // makes it the sell placement.
        val urlPathItems = mutableListOf("/api", "v1", "stockorder", "sell")
        urlPathItems.add(code.toString())
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequestWithBody(
            "https://broker.example/abm/trade-app-api" + path,
            "post",
            RequestBody.create("application/json; charset=UTF-8".toMediaType(), BaseAPI.moshi.adapter(StockOrderSellParam::class.java).toJson(param))
        )

        return super.requestForSimpleNdpResponse<StockOrderReceptionResult>(requestInfo, responseType = StockOrderReceptionResult::class.java)
    }
}
