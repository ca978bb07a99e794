/*
 * Builds the stockholder section heading from the model's section title and section number, with
 * fallbacks for missing parts.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import simplex.laguna.core.rx.RxOptional

class StockholderSectionTitleText(
        private val viewModel: QuarterlyJournalOtherInfoViewModel
) : (RxOptional<QuarterlyJournalOtherInfo>) -> String? {
    override operator fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): String? {
        val stockholderSectionTitle: String? = it.value?.stockholderSectionTitle
        val sectionNo: String? = it.value?.stockholderSectionNumber

        // Without a title the number is ignored entirely, and the empty_default resource string is
        // shown.
        if (stockholderSectionTitle == null || stockholderSectionTitle.isEmpty()) {
            return viewModel.applicationContext.getString(R.string.empty_default)
        }

        // A title without a section number is shown as it stands.
        if (sectionNo == null || sectionNo.isEmpty()) {
            return stockholderSectionTitle
        }

        // Title and number are joined with no separator, so title "Holders" and number "2" give
        // "Holders2".
        return "${stockholderSectionTitle}$sectionNo"
    }
}
