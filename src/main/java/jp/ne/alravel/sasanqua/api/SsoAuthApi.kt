/*
 * Requests sso results for order, cancel, switching, transfer and search actions, and also covers
 * base sso authentication and an esop revoke. Most calls POST a parameter object serialized to
 * JSON with moshi through buildRequestWithBody. investmentSearch, getEsop and getOnlinePlus use
 * GET through buildRequest instead. Every call except revokeEsop parses the reply as SsoResultV2
 * with requestForSimpleNdpResponse. revokeEsop posts an empty body and uses
 * requestForEmptyNdpResponse. The class keeps no fields, so each action is chosen only by its path
 * and its parameter type.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.models.SsoParam
import jp.ne.alravel.sasanqua.models.SsoParamForCancelForeignStockOrder
import jp.ne.alravel.sasanqua.models.SsoParamForCancelInvestmentOrder
import jp.ne.alravel.sasanqua.models.SsoParamForCancelInvestmentOrderForOffering
import jp.ne.alravel.sasanqua.models.SsoParamForForeignBuyOrder
import jp.ne.alravel.sasanqua.models.SsoParamForForeignSellOrder
import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentBuyOrder
import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentSellOrder
import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentSwitchingTargetList
import jp.ne.alravel.sasanqua.models.SsoParamForTransferInvestments
import jp.ne.alravel.sasanqua.models.SsoResultV2
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType

class SsoAuthApi(client: OkHttpClient) : BaseAPI(client) {

    /**
     * revokeEsop is a POST with no payload. emptyRequestBody supplies the body that
     * buildRequestWithBody takes, and no result is read from the reply.
     */
    suspend fun revokeEsop() {
        val req = buildRequestWithBody(
            url = "https://online.broker.example/abm/trade-app-api/api/v2/authentication/revoke/esop",
            method = "post",
            body = emptyRequestBody()
        )
        return requestForEmptyNdpResponse(request = req)
    }

    /**
     * Each post below follows one pattern. The moshi adapter for the parameter class turns param
     * into a JSON string, RequestBody.create wraps it as UTF-8 application/json, and the reply is
     * read as SsoResultV2. The adapter is chosen by the class passed to moshi.adapter, not by
     * param's runtime type, so that class must match the declared parameter.
     */
    suspend fun cancelForeignStockOrder(param: SsoParamForCancelForeignStockOrder?): SsoResultV2 {
        val req = buildRequestWithBody(
            url = "https://online.broker.example/abm/trade-app-api/api/v2/authentication/sso/cancelforeignstockorder",
            method = "post",
            body = RequestBody.create("application/json; charset=UTF-8".toMediaType(), moshi.adapter(SsoParamForCancelForeignStockOrder::class.java).toJson(param))
        )
        return requestForSimpleNdpResponse(request = req, responseType = SsoResultV2::class.java)
    }

    suspend fun cancelInvestmentOrderForOffering(param: SsoParamForCancelInvestmentOrderForOffering?): SsoResultV2 {
        val req = buildRequestWithBody(
            url = "https://online.broker.example/abm/trade-app-api/api/v2/authentication/sso/cancelinvestmentorderforoffering",
            method = "post",
            body = RequestBody.create("application/json; charset=UTF-8".toMediaType(), moshi.adapter(SsoParamForCancelInvestmentOrderForOffering::class.java).toJson(param))
        )
        return requestForSimpleNdpResponse(request = req, responseType = SsoResultV2::class.java)
    }

    suspend fun cancelInvestmentOrder(param: SsoParamForCancelInvestmentOrder?): SsoResultV2 {
        val req = buildRequestWithBody(
            url = "https://online.broker.example/abm/trade-app-api/api/v2/authentication/sso/cancelinvestmentorder",
            method = "post",
            body = RequestBody.create("application/json; charset=UTF-8".toMediaType(), moshi.adapter(SsoParamForCancelInvestmentOrder::class.java).toJson(param))
        )
        return requestForSimpleNdpResponse(request = req, responseType = SsoResultV2::class.java)
    }

    /**
     * getEsop is a GET with no parameter, while revokeEsop posts to a separate revoke path.
     */
    suspend fun getEsop(): SsoResultV2 {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v2/authentication/sso/esop",
            method = "get"
        )
        return requestForSimpleNdpResponse(request = req, responseType = SsoResultV2::class.java)
    }

    /**
     * foreignBuyOrder and foreignSellOrder differ only in path segment and parameter type. The
     * request shape and the SsoResultV2 parsing are the same.
     */
    suspend fun foreignBuyOrder(param: SsoParamForForeignBuyOrder?): SsoResultV2 {
        val req = buildRequestWithBody(
            url = "https://online.broker.example/abm/trade-app-api/api/v2/authentication/sso/foreignbuyorder",
            method = "post",
            body = RequestBody.create("application/json; charset=UTF-8".toMediaType(), moshi.adapter(SsoParamForForeignBuyOrder::class.java).toJson(param))
        )
        return requestForSimpleNdpResponse(request = req, responseType = SsoResultV2::class.java)
    }

    suspend fun foreignSellOrder(param: SsoParamForForeignSellOrder?): SsoResultV2 {
        val req = buildRequestWithBody(
            url = "https://online.broker.example/abm/trade-app-api/api/v2/authentication/sso/foreignsellorder",
            method = "post",
            body = RequestBody.create("application/json; charset=UTF-8".toMediaType(), moshi.adapter(SsoParamForForeignSellOrder::class.java).toJson(param))
        )
        return requestForSimpleNdpResponse(request = req, responseType = SsoResultV2::class.java)
    }

    /**
     * investmentBuyOrder, investmentSellOrder and investmentSwitchingTargetList likewise differ
     * only in path segment and parameter class.
     */
    suspend fun investmentBuyOrder(param: SsoParamForInvestmentBuyOrder?): SsoResultV2 {
        val req = buildRequestWithBody(
            url = "https://online.broker.example/abm/trade-app-api/api/v2/authentication/sso/investmentbuyorder",
            method = "post",
            body = RequestBody.create("application/json; charset=UTF-8".toMediaType(), moshi.adapter(SsoParamForInvestmentBuyOrder::class.java).toJson(param))
        )
        return requestForSimpleNdpResponse(request = req, responseType = SsoResultV2::class.java)
    }

    /**
     * investmentSearch is a GET with no input, while the other investment actions post a parameter
     * object.
     */
    suspend fun investmentSearch(): SsoResultV2 {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v2/authentication/sso/investmentsearch",
            method = "get"
        )
        return requestForSimpleNdpResponse(request = req, responseType = SsoResultV2::class.java)
    }

    suspend fun investmentSellOrder(param: SsoParamForInvestmentSellOrder?): SsoResultV2 {
        val req = buildRequestWithBody(
            url = "https://online.broker.example/abm/trade-app-api/api/v2/authentication/sso/investmentsellorder",
            method = "post",
            body = RequestBody.create("application/json; charset=UTF-8".toMediaType(), moshi.adapter(SsoParamForInvestmentSellOrder::class.java).toJson(param))
        )
        return requestForSimpleNdpResponse(request = req, responseType = SsoResultV2::class.java)
    }

    /**
     * Although its name mentions a list, the switching target reply is parsed as a single
     * SsoResultV2, not as a List.
     */
    suspend fun investmentSwitchingTargetList(param: SsoParamForInvestmentSwitchingTargetList?): SsoResultV2 {
        val req = buildRequestWithBody(
            url = "https://online.broker.example/abm/trade-app-api/api/v2/authentication/sso/investmentswitchingtargetlist",
            method = "post",
            body = RequestBody.create("application/json; charset=UTF-8".toMediaType(), moshi.adapter(SsoParamForInvestmentSwitchingTargetList::class.java).toJson(param))
        )
        return requestForSimpleNdpResponse(request = req, responseType = SsoResultV2::class.java)
    }

    /**
     * getOnlinePlus sends ssoParam as a named parameter on a GET rather than as a JSON body, which
     * is why it takes a String rather than a model.
     */
    suspend fun getOnlinePlus(ssoParam: String?): SsoResultV2 {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v2/authentication/sso/onlineplus",
            method = "get",
            parameters = mapOf("ssoParam" to ssoParam)
        )
        return requestForSimpleNdpResponse(request = req, responseType = SsoResultV2::class.java)
    }

    suspend fun transferInvestments(param: SsoParamForTransferInvestments?): SsoResultV2 {
        val req = buildRequestWithBody(
            url = "https://online.broker.example/abm/trade-app-api/api/v2/authentication/sso/transferinvestments",
            method = "post",
            body = RequestBody.create("application/json; charset=UTF-8".toMediaType(), moshi.adapter(SsoParamForTransferInvestments::class.java).toJson(param))
        )
        return requestForSimpleNdpResponse(request = req, responseType = SsoResultV2::class.java)
    }

    /**
     * authenticate posts SsoParam to the base sso path. The action-specific paths in this class
     * extend that path with their own segment.
     */
    suspend fun authenticate(param: SsoParam?): SsoResultV2 {
        val req = buildRequestWithBody(
            url = "https://online.broker.example/abm/trade-app-api/api/v2/authentication/sso",
            method = "post",
            body = RequestBody.create("application/json; charset=UTF-8".toMediaType(), moshi.adapter(SsoParam::class.java).toJson(param))
        )
        return requestForSimpleNdpResponse(request = req, responseType = SsoResultV2::class.java)
    }
}
