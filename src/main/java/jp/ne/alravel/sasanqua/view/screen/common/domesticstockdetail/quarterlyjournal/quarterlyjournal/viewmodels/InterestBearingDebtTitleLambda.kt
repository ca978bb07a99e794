/*
 * Produces the interest-bearing debt row title from optional financial info by delegating the
 * interestBearingDebtTitle field to the view model's titleOrDefault.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfo
import simplex.laguna.core.rx.RxOptional

internal class InterestBearingDebtTitleLambda(private val viewModel: QuarterlyJournalFinancialInfoViewModel) :
    (RxOptional<QuarterlyJournalFinancialInfo>) -> String {
    /**
     * The safe call makes a missing value and a missing title the same case: both pass null, and
     * titleOrDefault picks the result.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalFinancialInfo>): String =
        viewModel.titleOrDefault(it.value?.interestBearingDebtTitle)
}
