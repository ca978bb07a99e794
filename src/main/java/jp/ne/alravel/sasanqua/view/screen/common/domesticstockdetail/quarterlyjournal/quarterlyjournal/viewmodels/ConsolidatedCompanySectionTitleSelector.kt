/*
 * Maps the optional other-info model to the consolidated company section title, formatted by the
 * view model's formatValue.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

import simplex.laguna.core.rx.RxOptional

internal class ConsolidatedCompanySectionTitleSelector(private val model: QuarterlyJournalOtherInfoViewModel) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): String {
        // Null from an absent model goes to formatValue, which picks the shown text.
        return model.formatValue(it.value?.consolidatedCompanySectionTitle)
    }
}
