/*
 * Builds the REIT link caption by filling the quarterly_journal_url string with the publisher
 * name.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class UrlDescriptionForREITFormatter(private val viewModel: QuarterlyJournalBasicInfoViewModel) : (RxOptional<QuarterlyJournalBasicInfoForREIT>) -> String {

    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForREIT>): String {
        val url = it.value?.url
        val publisher = it.value?.publisher
        // Both values must be non-empty; an empty optional, a missing url or a missing publisher
        // each yield the empty-default string.
        if (url.isNullOrEmpty() || publisher.isNullOrEmpty()) {
            return viewModel.applicationContext.getString(R.string.empty_default)
        }

        // The url only decides whether a caption appears; only the publisher is placed into the
        // text.
        return viewModel.applicationContext.getString(R.string.quarterly_journal_url, publisher)
    }
}
