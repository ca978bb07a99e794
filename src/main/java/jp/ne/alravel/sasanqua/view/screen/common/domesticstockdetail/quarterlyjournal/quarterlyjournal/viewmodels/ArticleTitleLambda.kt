/*
 * Chooses the heading for the article section: quarterly_journal_article when at least one article
 * category has both a non-empty title and body, otherwise empty_default.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

internal class ArticleTitleLambda(private val viewModel: QuarterlyJournalBasicInfoViewModel) : (RxOptional<QuarterlyJournalBasicInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String {
        val article1Title = it.value?.article1Title
        val article1 = it.value?.article1
        val article2Title = it.value?.article2Title
        val article2 = it.value?.article2
        // These are the same title-and-body tests ArticleLambda uses, so the heading appears
        // exactly when that lambda builds article text.
        return when {
            !article1Title.isNullOrEmpty() && !article1.isNullOrEmpty() ->
                viewModel.applicationContext.getString(R.string.quarterly_journal_article)
            !article2Title.isNullOrEmpty() && !article2.isNullOrEmpty() ->
                viewModel.applicationContext.getString(R.string.quarterly_journal_article)
            else -> viewModel.applicationContext.getString(R.string.empty_default)
        }
    }
}
