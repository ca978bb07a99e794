/*
 * Maps the optional other-info model to the consolidated company text by passing that field
 * through the view model's formatValue.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

import simplex.laguna.core.rx.RxOptional

internal class ConsolidatedCompanySelector(private val model: QuarterlyJournalOtherInfoViewModel) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): String {
        // When no model is present, formatValue receives null.
        return model.formatValue(it.value?.consolidatedCompany)
    }
}
