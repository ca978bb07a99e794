/*
 * Passes the main office address of an optional basic-info emission through the view model's
 * translate to get its display text.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

internal class MainOfficeAddressTranslator(
        private val viewModel: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfo>) -> String? {
    /**
     * The safe call means an empty optional throws nothing, and translate receives null instead.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String? {
        return viewModel.translate(it.value?.mainOfficeAddress)
    }
}
