/*
 * Produces the specific stock ratio title by delegating the model's title field to the view
 * model's formatValue, which receives null when the option is empty.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import simplex.laguna.core.rx.RxOptional

class SpecificStockRatioTitleText(
        private val viewModel: QuarterlyJournalOtherInfoViewModel
) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override operator fun invoke(
            it: RxOptional<QuarterlyJournalOtherInfo>
    ): String = viewModel.formatValue(it.value?.stockholderCompositionSpecificStockRatioTitle)
}
