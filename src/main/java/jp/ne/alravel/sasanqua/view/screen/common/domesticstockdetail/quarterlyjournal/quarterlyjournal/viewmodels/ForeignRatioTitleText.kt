/*
 * Produces the foreign ratio title by passing the model's title field to the view model's
 * formatValue, so an empty option reaches formatValue as null.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import simplex.laguna.core.rx.RxOptional

class ForeignRatioTitleText(
    private val viewModel: QuarterlyJournalOtherInfoViewModel
) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override operator fun invoke(
        it: RxOptional<QuarterlyJournalOtherInfo>
    ): String = viewModel.formatValue(it.value?.stockholderCompositionForeignRatioTitle)
}
