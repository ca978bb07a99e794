/*
 * Maps an optional REIT basic-info value to the publisher text, formatted by the view model's
 * translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class PublisherMapper(
    private val model: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForREIT>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForREIT>): String {
        // If the optional holds no value, null is what translate receives for publisher.
        return model.translate(it.value?.publisher)
    }
}
