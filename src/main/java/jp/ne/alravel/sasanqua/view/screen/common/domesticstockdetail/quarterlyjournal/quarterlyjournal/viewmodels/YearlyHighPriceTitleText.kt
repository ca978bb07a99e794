/*
 * Produces the yearly high price title by passing the model's title field, or null for an empty
 * option, to the view model's formatValue.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import simplex.laguna.core.rx.RxOptional

class YearlyHighPriceTitleText(
    private val viewModel: QuarterlyJournalOtherInfoViewModel
) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override operator fun invoke(
        it: RxOptional<QuarterlyJournalOtherInfo>
    ): String = viewModel.formatValue(it.value?.yearlyHighPriceTitle)
}
