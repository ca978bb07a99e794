/*
 * Maps the optional other-info model to the capitalization change section title by passing the raw
 * field through the view model's formatValue.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

import simplex.laguna.core.rx.RxOptional

internal class CapitalizationChangeSectionTitleSelector(private val model: QuarterlyJournalOtherInfoViewModel) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): String {
        // When no model is present, null reaches formatValue, so empty-input output is decided
        // there.
        return model.formatValue(it.value?.capitalizationChangeSectionTitle)
    }
}
