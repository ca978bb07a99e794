/*
 * Maps an optional ETF basic-info emission to the display text for its latest pay date title,
 * using the view model's translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForETF
import simplex.laguna.core.rx.RxOptional

internal class LatestPayDateTitleTranslator(
        private val viewModel: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForETF>) -> String? {
    /**
     * An empty optional gives a null field, and that null is still handed to translate rather than
     * being handled here.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForETF>): String? {
        return viewModel.translate(it.value?.latestPayDateTitle)
    }
}
