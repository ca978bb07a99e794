/*
 * Declares suspending lookups of company data by stock code, plus default aliases that forward to
 * them unchanged. Implementers supply only the abstract get methods. Each alias passes its
 * arguments through in the same order, so changing a core signature means updating its aliases
 * too. Nullable parameters are forwarded as given, and no defaults are set.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.BenefitResult
import jp.ne.alravel.sasanqua.models.BusinessContentResult
import jp.ne.alravel.sasanqua.models.ForeignFinancialIndicatorResult
import jp.ne.alravel.sasanqua.models.QuarterlyJournalResultV3
import jp.ne.alravel.sasanqua.models.SettlementPerformanceAnalysisResult
import jp.ne.alravel.sasanqua.models.SettlementResult
import jp.ne.alravel.sasanqua.models.TimelyDisclosureResult

interface CompanyInfoRepository {

    suspend fun getCompanyId(): String
    /**
     * Every date, time and limit argument may be null, and each alias below passes them on
     * untouched.
     */
    suspend fun getTimelyDisclosures(
        code: String,
        fromDate: String?,
        fromTime: String?,
        toDate: String?,
        toTime: String?,
        limit: Long?
    ): List<TimelyDisclosureResult>

    suspend fun getQuarterlyJournal(code: String, pastPerformanceLimit: Long?): QuarterlyJournalResultV3
    suspend fun getBusinessContent(code: String): BusinessContentResult
    suspend fun getBenefit(code: String): BenefitResult
    suspend fun getForeignFinancialIndicator(code: String): ForeignFinancialIndicatorResult
    /**
     * This read takes a code plus an optional range, while the next takes only the range. The two
     * fetchSettlements overloads below split on exactly that difference.
     */
    suspend fun getSettlementResults(code: String, from: String?, to: String?): List<SettlementResult>
    suspend fun getSettlementResultsByPeriod(from: String?, to: String?): List<SettlementResult>
    suspend fun getSettlementPerformanceAnalysis(code: String, exchange: ExchangeType): SettlementPerformanceAnalysisResult

    /*
     * The names the screens call these by.
     */
    suspend fun fetchCurrentDateTime(): String = getCompanyId()

    /**
     * Both this and fetchCurrentDateTime return getCompanyId's result unchanged.
     */
    suspend fun currentDateTime(): String = getCompanyId()

    suspend fun businessContents(code: String): BusinessContentResult = getBusinessContent(code)

    suspend fun fetchShareholderPerks(code: String): BenefitResult = getBenefit(code)

    suspend fun fetchSettlement(code: String, from: String?, to: String?): List<SettlementResult> =
        getSettlementResults(code, from, to)

    /**
     * This is the same call as fetchSettlement under a second name.
     */
    suspend fun fetchSettlements(code: String, from: String?, to: String?): List<SettlementResult> =
        getSettlementResults(code, from, to)

    /**
     * Kotlin picks this overload over the three-argument one by arity alone. So
     * fetchSettlements(null, null) reaches the period query, not the per-code one.
     */
    suspend fun fetchSettlements(from: String?, to: String?): List<SettlementResult> =
        getSettlementResultsByPeriod(from, to)

    suspend fun fetchTimelyDisclosure(
        code: String, fromDate: String?, fromTime: String?, toDate: String?, toTime: String?, limit: Long?
    ): List<TimelyDisclosureResult> = getTimelyDisclosures(code, fromDate, fromTime, toDate, toTime, limit)

    suspend fun fetchTimelyDisclosures(
        code: String, fromDate: String?, fromTime: String?, toDate: String?, toTime: String?, limit: Long?
    ): List<TimelyDisclosureResult> = getTimelyDisclosures(code, fromDate, fromTime, toDate, toTime, limit)
}
