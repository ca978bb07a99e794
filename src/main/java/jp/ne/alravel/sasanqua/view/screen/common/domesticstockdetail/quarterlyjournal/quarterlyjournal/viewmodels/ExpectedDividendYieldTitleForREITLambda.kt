/*
 * Maps an optional REIT quarterly record to the view model's formatted expected dividend yield
 * title.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT

import simplex.laguna.core.rx.RxOptional

private class ExpectedDividendYieldTitleForREITLambda(val viewModel: QuarterlyJournalFinancialInfoViewModel) : (RxOptional<QuarterlyJournalFinancialInfoForREIT>) -> String? {
    /**
     * Null from an absent record is handed to formatTitle.
     */
    override fun invoke(optional: RxOptional<QuarterlyJournalFinancialInfoForREIT>): String? = viewModel.formatTitle(optional.value?.expectedDividendYieldTitle)
}
