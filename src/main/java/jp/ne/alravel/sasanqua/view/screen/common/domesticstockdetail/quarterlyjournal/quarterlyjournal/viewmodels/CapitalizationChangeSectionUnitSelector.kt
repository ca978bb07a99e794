/*
 * Maps the optional other-info model to the capitalization change section unit text, using the
 * view model's formatValue for display.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

import simplex.laguna.core.rx.RxOptional

internal class CapitalizationChangeSectionUnitSelector(private val model: QuarterlyJournalOtherInfoViewModel) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): String {
        // An absent model sends null into formatValue, which decides the text shown for missing
        // data.
        return model.formatValue(it.value?.capitalizationChangeSectionUnit)
    }
}
