/*
 * Forwards company information requests to the corporation API, which is built over the ndpClient
 * that NdpClientHolder provides. Each method is a suspend call that passes its arguments straight
 * through and returns the API result unchanged. No mapping, caching or error handling happens
 * here, so any exception from the API reaches the caller.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.CorporationApi as CorporationControllerAPI
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.BenefitResult
import jp.ne.alravel.sasanqua.models.BusinessContentResult
import jp.ne.alravel.sasanqua.models.ForeignFinancialIndicatorResult
import jp.ne.alravel.sasanqua.models.QuarterlyJournalResultV3
import jp.ne.alravel.sasanqua.models.SettlementPerformanceAnalysisResult
import jp.ne.alravel.sasanqua.models.SettlementResult
import jp.ne.alravel.sasanqua.models.TimelyDisclosureResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class CorporationRepositoryImpl(
    override val kodein: Kodein
) : NdpClientHolder(kodein), CompanyInfoRepository {

    /**
     * newInstance builds one CorporationControllerAPI over ndpClient when api is first accessed.
     * Unlike the other repositories, this property is public, so code outside the class can also
     * reach the API.
     */
    val api by newInstance { CorporationControllerAPI(ndpClient) }

    /**
     * The nullable date, time and limit values are forwarded as they are, including null. They are
     * passed to the API in its own argument order, so limit goes ahead of toDate and toTime.
     */
    override suspend fun getTimelyDisclosures(code: String, fromDate: String?, fromTime: String?, toDate: String?, toTime: String?, limit: Long?): List<TimelyDisclosureResult> {
        return api.getTimelyDisclosures(code, fromDate, fromTime, limit, toDate, toTime)
    }

    override suspend fun getForeignFinancialIndicator(code: String): ForeignFinancialIndicatorResult {
        return api.getForeignFinancialIndicator(code)
    }

    override suspend fun getSettlementPerformanceAnalysis(code: String, exchange: ExchangeType): SettlementPerformanceAnalysisResult {
        return api.getSettlementPerformanceAnalysis(code, exchange)
    }

    override suspend fun getCompanyId(): String {
        return api.getDatetime()
    }

    /**
     * pastPerformanceLimit is nullable and is forwarded unchanged.
     */
    override suspend fun getQuarterlyJournal(code: String, pastPerformanceLimit: Long?): QuarterlyJournalResultV3 {
        return api.getQuarterlyJournal(code, pastPerformanceLimit)
    }

    override suspend fun getSettlementResults(code: String, from: String?, to: String?): List<SettlementResult> {
        // Filters by one code within from to to; getSettlementResultsByPeriod below covers every code
        // in the period.
        return api.getSettlementByCode(code, from, to)
    }

    override suspend fun getBusinessContent(code: String): BusinessContentResult {
        return api.getBusinessContent(code)
    }

    override suspend fun getSettlementResultsByPeriod(from: String?, to: String?): List<SettlementResult> {
        return api.getSettlements(from, to)
    }

    override suspend fun getBenefit(code: String): BenefitResult {
        return api.getBenefit(code)
    }
}
