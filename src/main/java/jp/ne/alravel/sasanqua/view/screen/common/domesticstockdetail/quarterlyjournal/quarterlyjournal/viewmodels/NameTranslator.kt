/*
 * Maps an optional ETF basic-info emission to the fund name display text by passing that field
 * through the view model's translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForETF
import simplex.laguna.core.rx.RxOptional

internal class NameTranslator(
        private val viewModel: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForETF>) -> String? {
    /**
     * No trimming or fallback is done here; what is shown for a missing name depends entirely on
     * translate.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForETF>): String? {
        return viewModel.translate(it.value?.name)
    }
}
