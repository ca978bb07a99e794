/*
 * Gives the securities row heading for non-REIT basic info by passing securitiesTitle to the view
 * model's translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

internal class SecuritiesTitleMapper(
    private val model: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String {
        // When the optional is empty, translate receives null in place of the title.
        return model.translate(it.value?.securitiesTitle)
    }
}
