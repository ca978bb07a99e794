/*
 * Produces the heading text for the pay-date row of ETF basic info, routed through the view
 * model's translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForETF
import simplex.laguna.core.rx.RxOptional

internal class PayDateTitleMapper(
    private val model: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForETF>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForETF>): String {
        // When no ETF info is present, null reaches translate in place of payDateTitle.
        return model.translate(it.value?.payDateTitle)
    }
}
