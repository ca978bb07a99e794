/*
 * Maps the optional other-info model to the year-month column title of the capitalization change
 * section via the view model's formatValue.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

import simplex.laguna.core.rx.RxOptional

internal class CapitalizationChangeYearMonthTitleSelector(private val model: QuarterlyJournalOtherInfoViewModel) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): String {
        // A missing model or field arrives at formatValue as null, leaving the fallback text to
        // it.
        return model.formatValue(it.value?.capitalizationChangeYearMonthTitle)
    }
}
