/*
 * Yields the investment trust ratio title through the view model's formatValue, so its formatting
 * and null handling match the other title texts.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import simplex.laguna.core.rx.RxOptional

class InvestmentTrustRatioTitleText(
        private val viewModel: QuarterlyJournalOtherInfoViewModel
) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override operator fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): String {
        // An empty option sends null to formatValue rather than throwing.
        return viewModel
                .formatValue(it.value?.stockholderCompositionInvestmentTrustRatioTitle)
    }
}
