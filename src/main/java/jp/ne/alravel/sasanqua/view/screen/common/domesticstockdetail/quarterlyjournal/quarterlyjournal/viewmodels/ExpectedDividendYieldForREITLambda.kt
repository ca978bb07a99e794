/*
 * Maps an optional REIT quarterly record to display text for its expected dividend yield,
 * formatted with FixedFractionDecimal.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

import simplex.laguna.core.rx.RxOptional

private class ExpectedDividendYieldForREITLambda(val viewModel: QuarterlyJournalFinancialInfoViewModel) : (RxOptional<QuarterlyJournalFinancialInfoForREIT>) -> String? {
    /**
     * Because let is not a safe call, a null record or yield still reaches format; a null result
     * is replaced by empty_default.
     */
    override fun invoke(optional: RxOptional<QuarterlyJournalFinancialInfoForREIT>): String? = optional.value
        ?.expectedDividendYield
        .let { value -> FixedFractionDecimal.format(value) ?: viewModel.applicationContext.getString(R.string.empty_default) }
}
