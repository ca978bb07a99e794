/*
 * Passes market overview, report and status requests straight through to three API clients built
 * on the shared ndpClient. It keeps no state or cache of its own.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.MarketOverviewApi as MarketOverviewControllerAPI
import jp.ne.alravel.sasanqua.api.GalroTixApi as ReportControllerAPI
import jp.ne.alravel.sasanqua.api.TradeAppApi as UserControllerAPI
import jp.ne.alravel.sasanqua.enums.MarketOverviewType
import jp.ne.alravel.sasanqua.extensions.toBffMarketOverviewType
import jp.ne.alravel.sasanqua.models.GalroTixStatusResult
import jp.ne.alravel.sasanqua.models.MarketOverviewResult
import jp.ne.alravel.sasanqua.models.ReportResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class ReportRepositoryImpl(override val kodein: Kodein) : NdpClientHolder(kodein), MarketReportRepository {

    private val reportControllerApi: ReportControllerAPI by newInstance { ReportControllerAPI(ndpClient) }
    private val marketOverviewControllerAPI: MarketOverviewControllerAPI by newInstance { MarketOverviewControllerAPI(ndpClient) }
    private val userControllerAPI: UserControllerAPI by newInstance { UserControllerAPI(ndpClient) }

    override suspend fun fetchMarketOverview(type: MarketOverviewType): MarketOverviewResult {
        // The app's MarketOverviewType is converted to the API's own type before the call.
        return marketOverviewControllerAPI.getMarketOverview(type.toBffMarketOverviewType())
    }

    override suspend fun fetchReports(count: Int?, withContent: Boolean?): List<ReportResult> {
        // The first, third and fourth arguments of getReports are always null here, so only count
        // and withContent vary, and either may itself be null.
        return reportControllerApi.getReports(null, count, null, null, withContent)
    }

    override suspend fun fetchReport(id: String): ReportResult {
        return reportControllerApi.getReport(id)
    }

    /**
     * The status comes from the client imported as UserControllerAPI, not from the report client.
     */
    override suspend fun fetchGalroTixStatus(): GalroTixStatusResult {
        return userControllerAPI.getGalroTixStatus()
    }
}
