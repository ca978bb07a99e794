/*
 * Maps an optional ETF basic-info emission to the name title text by passing the model's nameTitle
 * through the view model's translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForETF
import simplex.laguna.core.rx.RxOptional

internal class NameTitleTranslator(
        private val viewModel: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForETF>) -> String? {
    /**
     * The title comes from the model rather than from resources, and an empty optional sends null
     * to translate.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForETF>): String? {
        return viewModel.translate(it.value?.nameTitle)
    }
}
