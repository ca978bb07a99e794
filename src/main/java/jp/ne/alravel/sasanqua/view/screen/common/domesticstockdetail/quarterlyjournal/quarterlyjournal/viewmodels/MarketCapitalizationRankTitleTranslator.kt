/*
 * Turns an optional basic-info emission into the market capitalization rank title text by passing
 * that field to the view model's translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

internal class MarketCapitalizationRankTitleTranslator(
        private val viewModel: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfo>) -> String? {
    /**
     * The rank title comes from the emitted model, and null reaches translate when the optional is
     * empty.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String? {
        return viewModel.translate(it.value?.marketCapitalizationRankTitle)
    }
}
