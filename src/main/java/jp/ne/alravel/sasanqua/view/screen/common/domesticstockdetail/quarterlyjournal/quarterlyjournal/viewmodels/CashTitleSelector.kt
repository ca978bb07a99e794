/*
 * Maps the optional other-info model to the cash row label through the view model's formatValue.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

import simplex.laguna.core.rx.RxOptional

internal class CashTitleSelector(private val model: QuarterlyJournalOtherInfoViewModel) : (RxOptional<QuarterlyJournalOtherInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): String {
        // Null from an absent model is handed to formatValue unchanged.
        return model.formatValue(it.value?.cashTitle)
    }
}
