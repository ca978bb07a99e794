/*
 * Fetches foreign-stock order data over GET. It can get the buy-order account info for a stock
 * code, the state of one order identified by its number and date, or a filtered list of order
 * states. Requests go through createRequest with optional query parameters, and executeForResult
 * decodes them. The list result uses a Moshi parameterized List type so the element type is not
 * lost to erasure.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.models.ForeignStockForOrderResult
import jp.ne.alravel.sasanqua.models.ForeignStockOrderStateResult

import com.squareup.moshi.Types

import okhttp3.OkHttpClient

/**
 * In listOrderStates, code, limit and sortKeys are nullable and go into the parameter map
 * unchanged, with sortKeys passed as a list value.
 */
class ForeignStockOrderAPI(client: OkHttpClient) : BaseAPI(client) {

    /**
     * 指定した外国株式に対して注文が行使可能である口座の情報を取得します。
     */
    suspend fun getBuyOrderInfo(code: String): ForeignStockForOrderResult = executeForResult(createRequest("https://api.example/abm/trade-app-api" + "/api/v1/foreign/stock/order/buy/$code", "get"), ForeignStockForOrderResult::class.java)

    /**
     * 注文番号を指定して外国株式の注文状態を取得します。
     * @param orderNo 注文番号
     * @param orderDate 注文日
     */
    suspend fun getOrderState(orderNo: String, orderDate: String): ForeignStockOrderStateResult = executeForResult(createRequest("https://api.example/abm/trade-app-api" + "/api/v1/order/foreignstocks/$orderNo", "get", mapOf(
        "orderDate" to orderDate
    )), ForeignStockOrderStateResult::class.java)

    /**
     * 外国株式の注文状態の一覧を取得します。
     * @param sortKeys 結果のソート順
     */
    suspend fun listOrderStates(code: String?,
                                limit: Long?,
                                sortKeys: List<String>?): List<ForeignStockOrderStateResult> = executeForResult(createRequest("https://api.example/abm/trade-app-api" + "/api/v1/order/foreignstocks", "get", mapOf(
        "code" to code,
        "limit" to limit,
        "sortKeys" to sortKeys
    )), Types.newParameterizedType(List::class.java, ForeignStockOrderStateResult::class.java))
}
