/*
 * Maps an optional quarterly financial record to display text for its capital amount, formatted by
 * DecimalFormatter rather than the fixed-fraction formatter used for ratios.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import tuple.DecimalFormatter

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfo

import simplex.laguna.core.rx.RxOptional

private class CapitalAmountLambda(val viewModel: QuarterlyJournalFinancialInfoViewModel) : (RxOptional<QuarterlyJournalFinancialInfo>) -> String? {
    /**
     * A null record or field still reaches format; a null result falls back to empty_default.
     */
    override fun invoke(optional: RxOptional<QuarterlyJournalFinancialInfo>): String? = optional.value
        ?.capitalAmount
        .let { value -> DecimalFormatter.format(value) ?: viewModel.applicationContext.getString(R.string.empty_default) }
}
