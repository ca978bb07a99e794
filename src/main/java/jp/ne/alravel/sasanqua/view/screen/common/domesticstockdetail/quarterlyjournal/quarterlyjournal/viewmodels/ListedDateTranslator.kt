/*
 * Takes the listed date from an optional basic-info emission and returns whatever the view model's
 * translate produces for it.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

/**
 * Holds only the view model and keeps no state between calls, so one instance can serve every
 * emission.
 */
internal class ListedDateTranslator(
        private val viewModel: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfo>) -> String? {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String? {
        return viewModel.translate(it.value?.listedDate)
    }
}
