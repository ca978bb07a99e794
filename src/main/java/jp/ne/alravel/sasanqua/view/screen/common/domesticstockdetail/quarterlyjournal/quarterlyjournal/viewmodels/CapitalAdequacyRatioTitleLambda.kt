/*
 * Maps an optional quarterly financial record to the view model's formatted capital adequacy ratio
 * title.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfo

import simplex.laguna.core.rx.RxOptional

private class CapitalAdequacyRatioTitleLambda(val viewModel: QuarterlyJournalFinancialInfoViewModel) : (RxOptional<QuarterlyJournalFinancialInfo>) -> String? {
    /**
     * An absent record passes null to formatTitle, which decides the result.
     */
    override fun invoke(optional: RxOptional<QuarterlyJournalFinancialInfo>): String? = viewModel.formatTitle(optional.value?.capitalAdequacyRatioTitle)
}
