/*
 * Maps an optional ETF basic-info emission to the management company text by passing that field to
 * the view model's translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForETF
import simplex.laguna.core.rx.RxOptional

internal class ManagementCompanyForETFTranslator(
        private val viewModel: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForETF>) -> String? {
    /**
     * No fallback text is chosen here, and the result is whatever translate returns, including for
     * null input.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForETF>): String? {
        return viewModel.translate(it.value?.managementCompany)
    }
}
