/*
 * Fetches per-company data with HTTP GET calls and turns each reply into a typed result. Every
 * method builds a request with buildRequest and passes it to requestForSimpleNdpResponse, together
 * with the type to read the reply as. Company codes, and in one call an exchange, are joined into
 * the URL path. Dates, limits, and the code for the benefit and disclosure lookups go in as named
 * parameters instead. The class declares no fields of its own, so each call stands alone.
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.Types
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.BenefitResult
import jp.ne.alravel.sasanqua.models.BusinessContentResult
import jp.ne.alravel.sasanqua.models.ForeignFinancialIndicatorResult
import jp.ne.alravel.sasanqua.models.QuarterlyJournalResultV3
import jp.ne.alravel.sasanqua.models.SettlementPerformanceAnalysisResult
import jp.ne.alravel.sasanqua.models.SettlementResult
import jp.ne.alravel.sasanqua.models.TimelyDisclosureResult
import okhttp3.OkHttpClient

class CorporationApi(client: OkHttpClient) : BaseAPI(client) {

    suspend fun getBenefit(code: String?): BenefitResult {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v1/corporation/benefit",
            method = "get",
            parameters = mapOf("code" to code)
        )
        // getBenefit sends code as a named parameter rather than as a path segment, so
        // buildRequest decides how a null code is sent.
        return requestForSimpleNdpResponse(request = req, responseType = BenefitResult::class.java)
    }

    suspend fun getBusinessContent(code: String?): BusinessContentResult {
        // The code is joined into the path as its string form, and Kotlin string concatenation
        // renders a null code as the literal segment null.
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api" + "/api/v1/corporation/settlement/foreign/business/" + code,
            method = "get"
        )
        return requestForSimpleNdpResponse(request = req, responseType = BusinessContentResult::class.java)
    }

    suspend fun getForeignFinancialIndicator(code: String?): ForeignFinancialIndicatorResult {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api" + "/api/v1/corporation/financialindicator/foreign/" + code,
            method = "get"
        )
        return requestForSimpleNdpResponse(request = req, responseType = ForeignFinancialIndicatorResult::class.java)
    }

    suspend fun getDatetime(): String {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v1/corporation/datetime",
            method = "get"
        )
        // The datetime reply is read as a plain String rather than as a model class.
        return requestForSimpleNdpResponse(request = req, responseType = String::class.java)
    }

    /**
     * Unlike the v1 lookups in this class, this call uses the v3 path and returns the matching V3
     * model. pastPerformanceLimit travels as a named parameter next to the code in the path.
     */
    suspend fun getQuarterlyJournal(code: String?, pastPerformanceLimit: Long?): QuarterlyJournalResultV3 {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api" + "/api/v3/corporation/quarterlyJournal/" + code,
            method = "get",
            parameters = mapOf(
                "pastPerformanceLimit" to pastPerformanceLimit
            )
        )
        return requestForSimpleNdpResponse(request = req, responseType = QuarterlyJournalResultV3::class.java)
    }

    suspend fun getSettlementPerformanceAnalysis(code: String?, exchange: ExchangeType?): SettlementPerformanceAnalysisResult {
        // Two segments follow the fixed prefix: the code, then exchange through its toString. For
        // example, code 1234 with a null exchange gives a path ending in analysis/1234/null.
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api" + "/api/v1/corporation/settlement/performance/analysis/" + code + "/" + exchange,
            method = "get"
        )
        return requestForSimpleNdpResponse(request = req, responseType = SettlementPerformanceAnalysisResult::class.java)
    }

    suspend fun getSettlementByCode(code: String?, from: String?, to: String?): List<SettlementResult> {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api" + "/api/v1/corporation/settlement/" + code,
            method = "get",
            parameters = mapOf(
                "from" to from,
                "to" to to
            )
        )
        // Moshi's Types.newParameterizedType builds List<SettlementResult> as a runtime Type.
        // List::class.java alone would erase the element type, and the items could not be read as
        // SettlementResult.
        val responseClass = Types.newParameterizedType(List::class.java, SettlementResult::class.java)
        return requestForSimpleNdpResponse(request = req, responseType = responseClass)
    }

    /**
     * Parses the list the same way as getSettlementByCode but has no code segment, so only from
     * and to narrow the request.
     */
    suspend fun getSettlements(from: String?, to: String?): List<SettlementResult> {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v1/corporation/settlement",
            method = "get",
            parameters = mapOf(
                "from" to from,
                "to" to to
            )
        )
        val responseClass = Types.newParameterizedType(List::class.java, SettlementResult::class.java)
        return requestForSimpleNdpResponse(request = req, responseType = responseClass)
    }

    /**
     * All six filters go in one parameter map, and the reply is parsed as a list of
     * TimelyDisclosureResult, like the settlement lists.
     */
    suspend fun getTimelyDisclosures(code: String?, fromDate: String?, fromTime: String?, limit: Long?, toDate: String?, toTime: String?): List<TimelyDisclosureResult> {
        val req = buildRequest(
            url = "https://online.broker.example/abm/trade-app-api/api/v1/corporation/timelydisclosure",
            method = "get",
            parameters = mapOf(
                "code" to code,
                "fromDate" to fromDate,
                "fromTime" to fromTime,
                "limit" to limit,
                "toDate" to toDate,
                "toTime" to toTime
            )
        )
        val responseClass = Types.newParameterizedType(List::class.java, TimelyDisclosureResult::class.java)
        return requestForSimpleNdpResponse(request = req, responseType = responseClass)
    }
}
