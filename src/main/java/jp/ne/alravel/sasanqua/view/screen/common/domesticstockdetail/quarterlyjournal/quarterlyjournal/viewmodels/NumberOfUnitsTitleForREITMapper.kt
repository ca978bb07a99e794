/*
 * Maps an optional REIT basic-info value to the text for its number-of-units title, delegating all
 * formatting to the shared view model.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class NumberOfUnitsTitleForREITMapper(
    private val model: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForREIT>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForREIT>): String {
        // The safe call yields null when the optional is empty, so translate decides what an
        // absent value shows.
        return model.translate(it.value?.numberOfUnitsTitle)
    }
}
