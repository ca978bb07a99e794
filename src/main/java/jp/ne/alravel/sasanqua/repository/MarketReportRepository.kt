/*
 * Declares suspending reads of market reports, one report by id, a market overview chosen by type,
 * and a status result.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.MarketOverviewType
import jp.ne.alravel.sasanqua.models.GalroTixStatusResult
import jp.ne.alravel.sasanqua.models.MarketOverviewResult
import jp.ne.alravel.sasanqua.models.ReportResult

interface MarketReportRepository {
  /**
   * Both the count and the withContent flag are optional.
   */
  suspend fun fetchReports(count: Int?, withContent: Boolean?): List<ReportResult>

  suspend fun fetchReport(id: String): ReportResult

  suspend fun fetchMarketOverview(type: MarketOverviewType): MarketOverviewResult

  suspend fun fetchGalroTixStatus(): GalroTixStatusResult
}
