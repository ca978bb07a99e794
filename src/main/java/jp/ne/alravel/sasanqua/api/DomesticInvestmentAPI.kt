/*
 * Reads domestic-investment order data over GET: one call fetches buy-order account info for a
 * product code, and the other lists orders. Both build the request with createRequest and decode
 * it through executeForResult. The list call passes a Moshi parameterized List type so the element
 * type is not lost to erasure.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.models.InvestmentForOrderResult
import jp.ne.alravel.sasanqua.models.InvestmentOrderResult

import com.squareup.moshi.Types

import okhttp3.OkHttpClient

class DomesticInvestmentAPI(client: OkHttpClient) : BaseAPI(client) {

    /**
     * 指定した取扱商品に対して注文が行使可能である口座の情報を取得します。
     * @param code 取扱商品コード
     * @return 注文が可能な口座
     */
    suspend fun getBuyOrderInfo(code: String): InvestmentForOrderResult = executeForResult(createRequest("https://api.example/abm/trade-app-api" + "/api/v1/order/domesticinvestments/buy/$code", "get"), InvestmentForOrderResult::class.java)

    /**
     * 国内取扱商品の注文の一覧を取得します。
     * @return 国内取扱商品の注文の一覧
     */
    suspend fun listInvestmentOrders(): List<InvestmentOrderResult> = executeForResult(createRequest("https://api.example/abm/trade-app-api" + "/api/v1/order/domesticinvestments", "get"), Types.newParameterizedType(List::class.java, InvestmentOrderResult::class.java))
}
