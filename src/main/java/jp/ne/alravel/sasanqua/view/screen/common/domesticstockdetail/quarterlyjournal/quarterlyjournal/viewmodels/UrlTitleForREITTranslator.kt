/*
 * Turns a REIT basic-info optional into display text by passing its urlTitle field to the view
 * model's shared translate method.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class UrlTitleForREITTranslator(private val viewModel: QuarterlyJournalBasicInfoViewModel) : (RxOptional<QuarterlyJournalBasicInfoForREIT>) -> String {

    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForREIT>): String {
        // An empty optional makes it.value null, which reaches translate unchanged.
        return viewModel.translate(it.value?.urlTitle)
    }
}
