/*
 * Produces the net asset total heading for a non-REIT quarterly financial record.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfo
import simplex.laguna.core.rx.RxOptional

/**
 * 純資産総額タイトル(REIT以外)
 */
internal class TotalAssetTitleFunction(
    private val viewModel: QuarterlyJournalFinancialInfoViewModel
) : (RxOptional<QuarterlyJournalFinancialInfo>) -> String {
    /**
     * A missing record or title is passed as null, which leaves the fallback text to displayTitle.
     */
    override fun invoke(
        it: RxOptional<QuarterlyJournalFinancialInfo>
    ): String = viewModel.displayTitle(it.value?.totalAssetTitle)
}
