/*
 * Returns the main office title text by running the model's own mainOfficeTitle field through
 * translate, unlike the REIT variant, which takes its heading from resources.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

internal class MainOfficeTitleTranslator(
        private val viewModel: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfo>) -> String? {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String? {
        return viewModel.translate(it.value?.mainOfficeTitle)
    }
}
