/*
 * Turns a basic-info optional into display text by passing its urlTitle field to the view model's
 * translate method.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

internal class UrlTitleTranslator(private val viewModel: QuarterlyJournalBasicInfoViewModel) : (RxOptional<QuarterlyJournalBasicInfo>) -> String {

    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String {
        // An empty optional makes it.value null, which reaches translate unchanged.
        return viewModel.translate(it.value?.urlTitle)
    }
}
