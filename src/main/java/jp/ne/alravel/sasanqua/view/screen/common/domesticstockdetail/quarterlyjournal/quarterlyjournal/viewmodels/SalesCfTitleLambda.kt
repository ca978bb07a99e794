/*
 * Produces the sales cash-flow title by passing salesCfTitle to the view model's formatValue. When
 * the optional holds nothing, it passes null, and how null is rendered is left to formatValue.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import simplex.laguna.core.rx.RxOptional
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

internal class SalesCfTitleLambda(private val viewModel: QuarterlyJournalOtherInfoViewModel) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): String =
            viewModel.formatValue(it.value?.salesCfTitle)
}
