/*
 * Supplies the REIT past low-price title by delegating the optional's pastLowPriceTitle field to
 * the view model's titleOrDefault.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class PastLowPriceTitleLambda(private val viewModel: QuarterlyJournalFinancialInfoViewModel) :
    (RxOptional<QuarterlyJournalFinancialInfoForREIT>) -> String {
    /**
     * Both an empty optional and a null pastLowPriceTitle arrive as null, letting titleOrDefault
     * choose the text.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalFinancialInfoForREIT>): String =
        viewModel.titleOrDefault(it.value?.pastLowPriceTitle)
}
