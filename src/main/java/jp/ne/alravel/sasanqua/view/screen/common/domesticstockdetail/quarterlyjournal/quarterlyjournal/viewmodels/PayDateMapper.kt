/*
 * Maps an optional ETF basic-info value to display text for its pay date, through the view model's
 * translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForETF
import simplex.laguna.core.rx.RxOptional

internal class PayDateMapper(
    private val model: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForETF>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForETF>): String {
        // An empty optional passes null, so the missing-value text comes from translate, not from
        // this mapper.
        return model.translate(it.value?.payDate)
    }
}
