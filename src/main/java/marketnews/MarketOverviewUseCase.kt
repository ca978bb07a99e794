/*
 * Fetches the market overview for one overview type from the report repository and maps it to news
 * reports with MarketOverviewNewsMapper. Its context and repository come from the injected Kodein
 * container.
 */
package marketnews

import android.content.Context

import jp.ne.alravel.sasanqua.enums.MarketOverviewType
import jp.ne.alravel.sasanqua.models.MarketOverviewResult
import jp.ne.alravel.sasanqua.models.NewsReport
import jp.ne.alravel.sasanqua.repository.ReportRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

open class MarketOverviewUseCase(override val kodein: Kodein) : RequestableUseCase<MarketOverviewType, MarketOverviewResult, List<NewsReport>, MarketOverviewNewsMapper>, KodeinAware {

    /**
     * Resolved lazily by Kodein's instance() delegate, so a missing binding fails on first access,
     * not at construction.
     */
    private val context: Context by instance()
    private val repository: ReportRepository by instance()

    /**
     * A getter, not a stored value, so each read builds a fresh mapper instead of reusing one.
     */
    override val translator: MarketOverviewNewsMapper get() {
        return MarketOverviewNewsMapper(context)
    }

    override suspend fun invoke(request: MarketOverviewType): MarketOverviewResult {
        // Passes the type straight through. Any exception from the repository reaches the caller
        // unchanged.
        return repository.fetchMarketOverview(request)
    }

    /** The reports for one overview type, under the name the overview list calls it by. */
    suspend fun executeUnchecked(request: MarketOverviewType): List<NewsReport> = execute(request)
}
