/*
 * Passes the REIT main office address to the view model's translate;
 * MainOfficeAddressForREITTitleTranslator shows its heading only when this same address is
 * non-empty.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class MainOfficeAddressForREITTranslator(
        private val viewModel: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForREIT>) -> String? {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForREIT>): String? {
        return viewModel.translate(it.value?.mainOfficeAddress)
    }
}
