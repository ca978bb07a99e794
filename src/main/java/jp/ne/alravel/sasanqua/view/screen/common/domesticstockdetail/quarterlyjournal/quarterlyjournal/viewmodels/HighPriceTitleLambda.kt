/*
 * Supplies the high-price title for the REIT financial-info view by passing the optional's
 * highPriceTitle to the view model's titleOrDefault.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class HighPriceTitleLambda(private val viewModel: QuarterlyJournalFinancialInfoViewModel) :
    (RxOptional<QuarterlyJournalFinancialInfoForREIT>) -> String {
    /**
     * An empty optional or a null field both reach titleOrDefault as null, so any fallback text
     * comes from there, not from this class.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalFinancialInfoForREIT>): String =
        viewModel.titleOrDefault(it.value?.highPriceTitle)
}
