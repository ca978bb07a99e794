/*
 * Builds the link caption by filling the quarterly_journal_url string with the corporation name.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

internal class UrlDescriptionFormatter(private val viewModel: QuarterlyJournalBasicInfoViewModel) : (RxOptional<QuarterlyJournalBasicInfo>) -> String {

    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String {
        val url = it.value?.url
        val corporationName = it.value?.corporationName
        // Both values must be non-empty; an empty optional, a missing url or a missing corporation
        // name each yield the empty-default string.
        if (url.isNullOrEmpty() || corporationName.isNullOrEmpty()) {
            return viewModel.applicationContext.getString(R.string.empty_default)
        }

        // The url only decides whether a caption appears; only the corporation name is placed into
        // the text.
        return viewModel.applicationContext.getString(R.string.quarterly_journal_url, corporationName)
    }
}
