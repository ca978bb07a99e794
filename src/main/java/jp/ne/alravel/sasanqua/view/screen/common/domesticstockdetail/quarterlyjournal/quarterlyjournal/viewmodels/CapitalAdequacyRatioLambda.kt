/*
 * Maps an optional quarterly financial record to display text for its capital adequacy ratio,
 * formatted by FixedFractionDecimal.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfo
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

import simplex.laguna.core.rx.RxOptional

private class CapitalAdequacyRatioLambda(val viewModel: QuarterlyJournalFinancialInfoViewModel) : (RxOptional<QuarterlyJournalFinancialInfo>) -> String? {
    /**
     * The let is not a safe call, so a null record or ratio still reaches format; if format
     * returns null, the empty_default string is shown.
     */
    override fun invoke(optional: RxOptional<QuarterlyJournalFinancialInfo>): String? = optional.value
        ?.capitalAdequacyRatio
        .let { value -> FixedFractionDecimal.format(value) ?: viewModel.applicationContext.getString(R.string.empty_default) }
}
