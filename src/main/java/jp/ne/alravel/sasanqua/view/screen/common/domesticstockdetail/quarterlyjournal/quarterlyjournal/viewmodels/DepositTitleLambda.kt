/*
 * Maps an optional quarterly financial record to the view model's formatted deposit title.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfo

import simplex.laguna.core.rx.RxOptional

private class DepositTitleLambda(val viewModel: QuarterlyJournalFinancialInfoViewModel) : (RxOptional<QuarterlyJournalFinancialInfo>) -> String? {
    /**
     * An absent record sends null into formatTitle.
     */
    override fun invoke(optional: RxOptional<QuarterlyJournalFinancialInfo>): String? = viewModel.formatTitle(optional.value?.depositTitle)
}
