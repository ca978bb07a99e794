/*
 * Builds the display text for interest-bearing debt by running the optional financial info's
 * interestBearingDebt through the amount formatter, with a string-resource fallback.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfo
import simplex.laguna.core.rx.RxOptional
import tuple.DecimalFormatter

internal class InterestBearingDebtLambda(private val viewModel: QuarterlyJournalFinancialInfoViewModel) :
    (RxOptional<QuarterlyJournalFinancialInfo>) -> String {
    /**
     * An empty optional hands null to format; whenever format returns null, the empty_default
     * resource is read from the view model's application context instead.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalFinancialInfo>): String =
        DecimalFormatter.AmountFormat.format(it.value?.interestBearingDebt)
            ?: viewModel.applicationContext.getString(R.string.empty_default)
}
