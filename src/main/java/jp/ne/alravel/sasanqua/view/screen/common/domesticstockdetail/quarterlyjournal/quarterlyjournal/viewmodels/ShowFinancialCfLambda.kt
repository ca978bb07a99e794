/*
 * Returns false only when the financial cash-flow text exactly equals the empty_default resource
 * string. Any other text, including a blank string, counts as a value to show.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R

internal class ShowFinancialCfLambda(private val viewModel: QuarterlyJournalOtherInfoViewModel) : (String) -> Boolean {
    override fun invoke(it: String): Boolean =
            it != viewModel.applicationContext.getString(R.string.empty_default)
}
