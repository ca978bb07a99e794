/*
 * Supplies the publisher row heading for REIT basic info by passing publisherTitle to the view
 * model's translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class PublisherTitleMapper(
    private val model: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForREIT>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForREIT>): String {
        // The heading comes from the data itself, so a missing info object sends null to
        // translate.
        return model.translate(it.value?.publisherTitle)
    }
}
