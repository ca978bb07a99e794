/*
 * Pulls the REIT performance summary rows out of an optional quarterly financial record so that
 * list-based views get a list.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.PerformanceSummaryForREIT
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT
import simplex.laguna.core.rx.RxOptional

/**
 * 運用実績情報(REIT)
 */
internal object PerformanceSummaryListFunction : (RxOptional<QuarterlyJournalFinancialInfoForREIT>) -> List<PerformanceSummaryForREIT> {
    /**
     * An empty optional or a null list both yield an empty list rather than null, so callers can
     * iterate without their own null checks.
     */
    override fun invoke(
        it: RxOptional<QuarterlyJournalFinancialInfoForREIT>
    ): List<PerformanceSummaryForREIT> = it.value?.performanceSummaryList
        ?: listOf()
}
