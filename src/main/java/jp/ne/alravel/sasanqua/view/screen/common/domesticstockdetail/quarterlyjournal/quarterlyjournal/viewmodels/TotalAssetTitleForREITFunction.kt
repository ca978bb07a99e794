/*
 * Produces the net asset total heading for a REIT quarterly financial record.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT
import simplex.laguna.core.rx.RxOptional

/**
 * 純資産総額タイトル(REIT)
 */
internal class TotalAssetTitleForREITFunction(
    private val viewModel: QuarterlyJournalFinancialInfoViewModel
) : (RxOptional<QuarterlyJournalFinancialInfoForREIT>) -> String {
    /**
     * A missing record or title is passed as null, so displayTitle alone decides what empty input
     * shows.
     */
    override fun invoke(
        it: RxOptional<QuarterlyJournalFinancialInfoForREIT>
    ): String = viewModel.displayTitle(it.value?.totalAssetTitle)
}
