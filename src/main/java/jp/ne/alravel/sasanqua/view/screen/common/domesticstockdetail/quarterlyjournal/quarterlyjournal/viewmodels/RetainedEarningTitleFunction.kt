/*
 * Produces the retained-earning heading for a non-REIT quarterly financial record.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfo
import simplex.laguna.core.rx.RxOptional

/**
 * 剰余金(保留利益)タイトル(REIT以外)
 */
internal class RetainedEarningTitleFunction(
    private val viewModel: QuarterlyJournalFinancialInfoViewModel
) : (RxOptional<QuarterlyJournalFinancialInfo>) -> String {
    /**
     * An absent record or title reaches displayTitle as null, which leaves the fallback to the
     * view model.
     */
    override fun invoke(
        it: RxOptional<QuarterlyJournalFinancialInfo>
    ): String = viewModel.displayTitle(it.value?.retainedEarningTitle)
}
