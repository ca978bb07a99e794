/*
 * Turns an optional basic-info emission into the listed date title text by passing that field to
 * the view model's translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

internal class ListedDateTitleTranslator(
        private val viewModel: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfo>) -> String? {
    /**
     * The class is itself a function, so it can be passed wherever a mapping from this optional to
     * String? is expected.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String? {
        return viewModel.translate(it.value?.listedDateTitle)
    }
}
