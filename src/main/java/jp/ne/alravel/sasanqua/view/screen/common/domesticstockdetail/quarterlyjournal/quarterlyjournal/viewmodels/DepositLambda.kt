/*
 * Maps an optional quarterly financial record to display text for its deposit figure, formatted
 * with DecimalFormatter.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import tuple.DecimalFormatter

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfo

import simplex.laguna.core.rx.RxOptional

private class DepositLambda(val viewModel: QuarterlyJournalFinancialInfoViewModel) : (RxOptional<QuarterlyJournalFinancialInfo>) -> String? {
    /**
     * Null input still reaches format; a null result yields the empty_default string.
     */
    override fun invoke(optional: RxOptional<QuarterlyJournalFinancialInfo>): String? = optional.value
        ?.deposit
        .let { value -> DecimalFormatter.format(value) ?: viewModel.applicationContext.getString(R.string.empty_default) }
}
