/*
 * Turns the retained-earning amount of a non-REIT quarterly financial record into display text,
 * with a string-resource placeholder when no text results.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import tuple.AmountFormat
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfo
import simplex.laguna.core.rx.RxOptional

/**
 * 剰余金(保留利益)(REIT以外)
 */
internal class RetainedEarningFunction(
    private val viewModel: QuarterlyJournalFinancialInfoViewModel
) : (RxOptional<QuarterlyJournalFinancialInfo>) -> String {
    /**
     * The possibly null amount goes straight to AmountFormat.format, and R.string.empty_default is
     * used only when that call returns null.
     */
    override fun invoke(
        it: RxOptional<QuarterlyJournalFinancialInfo>
    ): String = AmountFormat.format(it.value?.retainedEarning)
        ?: viewModel.applicationContext.getString(R.string.empty_default)
}
