/*
 * Reads account deposit figures with GET requests, each built by buildRequest and parsed by
 * requestForSimpleNdpResponse into its own result model. Three of the four calls take no input and
 * hit fixed paths. Only getProfitLossDeposit takes arguments, which it sends as named parameters.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.models.DepositResult
import jp.ne.alravel.sasanqua.models.ProfitLossDepositResult
import jp.ne.alravel.sasanqua.models.TransferDepositResult
import jp.ne.alravel.sasanqua.models.TransitionDepositResult
import okhttp3.OkHttpClient

class DepositApi(client: OkHttpClient) : BaseAPI(client) {

    suspend fun getDeposit(): DepositResult {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v1/deposit",
            method = "get"
        )
        return requestForSimpleNdpResponse(request = req, responseType = DepositResult::class.java)
    }

    /**
     * fromMonth and includeWrap are passed as named parameters. The Boolean is handed over as an
     * object, and buildRequest decides how it is encoded.
     */
    suspend fun getProfitLossDeposit(fromMonth: String?, includeWrap: Boolean?): ProfitLossDepositResult {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v1/deposit/profitLoss",
            method = "get",
            parameters = mapOf(
                "fromMonth" to fromMonth,
                "includeWrap" to includeWrap
            )
        )
        return requestForSimpleNdpResponse(request = req, responseType = ProfitLossDepositResult::class.java)
    }

    /**
     * getTransferDeposit and getTransitionDeposit differ only in the path segment and in the model
     * the reply is parsed into.
     */
    suspend fun getTransferDeposit(): TransferDepositResult {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v1/deposit/transfer",
            method = "get"
        )
        return requestForSimpleNdpResponse(request = req, responseType = TransferDepositResult::class.java)
    }

    suspend fun getTransitionDeposit(): TransitionDepositResult {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v1/deposit/transition",
            method = "get"
        )
        return requestForSimpleNdpResponse(request = req, responseType = TransitionDepositResult::class.java)
    }
}
