/*
 * Produces the ETF management company title text from the model's managementCompanyTitle, passed
 * through the view model's translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForETF
import simplex.laguna.core.rx.RxOptional

internal class ManagementCompanyTitleForETFTranslator(
        private val viewModel: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForETF>) -> String? {
    /**
     * The title comes from the emitted model rather than from string resources, so its wording
     * follows the data.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForETF>): String? {
        return viewModel.translate(it.value?.managementCompanyTitle)
    }
}
