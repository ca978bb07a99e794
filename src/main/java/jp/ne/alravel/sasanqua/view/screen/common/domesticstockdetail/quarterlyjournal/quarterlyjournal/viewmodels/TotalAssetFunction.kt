/*
 * Formats the net asset total of a non-REIT quarterly financial record for display, with a
 * string-resource fallback.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import tuple.AmountFormat
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfo
import simplex.laguna.core.rx.RxOptional

/**
 * 純資産総額(REIT以外)
 */
internal class TotalAssetFunction(
    private val viewModel: QuarterlyJournalFinancialInfoViewModel
) : (RxOptional<QuarterlyJournalFinancialInfo>) -> String {
    /**
     * AmountFormat.format receives the amount even when it is null, and R.string.empty_default
     * replaces the result only when the format call returns null.
     */
    override fun invoke(
        it: RxOptional<QuarterlyJournalFinancialInfo>
    ): String = AmountFormat.format(it.value?.totalAsset) ?: viewModel.applicationContext.getString(R.string.empty_default)
}
