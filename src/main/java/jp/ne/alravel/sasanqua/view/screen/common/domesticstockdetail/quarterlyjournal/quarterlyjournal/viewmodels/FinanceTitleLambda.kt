/*
 * Builds the finance heading from the quarterly_journal_label_financial resource plus the record's
 * optional financeTitle suffix, without going through formatTitle.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfo

import simplex.laguna.core.rx.RxOptional

private class FinanceTitleLambda(val viewModel: QuarterlyJournalFinancialInfoViewModel) : (RxOptional<QuarterlyJournalFinancialInfo>) -> String? {
    /**
     * Narrows the declared String? to String, since both branches return a resource string.
     */
    override fun invoke(optional: RxOptional<QuarterlyJournalFinancialInfo>): String = optional.value
        ?.financeTitle
        .let { str: String? ->
            if (str.isNullOrEmpty()) {
                // A null or empty financeTitle, including the case of a missing record, gives the
                // bare label.
                viewModel.applicationContext.getString(R.string.quarterly_journal_label_financial)
            } else {
                // Appends with no separator, so a title "X" gives the label followed directly by
                // X.
                viewModel.applicationContext.getString(R.string.quarterly_journal_label_financial) + str
            }
        }
}
