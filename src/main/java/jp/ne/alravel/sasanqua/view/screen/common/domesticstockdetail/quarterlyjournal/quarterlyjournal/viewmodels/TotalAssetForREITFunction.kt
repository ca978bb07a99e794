/*
 * Picks the display text for the net asset total of a REIT quarterly financial record, and
 * substitutes a placeholder when the value is missing or blank.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT
import simplex.laguna.core.rx.RxOptional

/**
 * 純資産総額(REIT)
 */
internal class TotalAssetForREITFunction(
    private val viewModel: QuarterlyJournalFinancialInfoViewModel
) : (RxOptional<QuarterlyJournalFinancialInfoForREIT>) -> String {
    /**
     * The REIT value is already a string and is shown unformatted. It is rejected when empty or
     * when equal to the R.string.mark_hyphen text, and in both cases R.string.empty_default is
     * shown instead.
     */
    override fun invoke(
        it: RxOptional<QuarterlyJournalFinancialInfoForREIT>
    ): String = it.value?.totalAsset
        ?.takeIf { item ->
            item.isNotEmpty() && item != viewModel.applicationContext.getString(R.string.mark_hyphen)
        } ?: viewModel.applicationContext.getString(R.string.empty_default)
}
