/*
 * Maps an optional REIT basic-info emission to the number-of-units display text by passing that
 * field through the view model's translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class NumberOfUnitsForREITTranslator(
        private val viewModel: QuarterlyJournalBasicInfoViewModel
) : (RxOptional<QuarterlyJournalBasicInfoForREIT>) -> String? {
    /**
     * The units value is passed on unformatted, and an empty optional sends null to translate.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForREIT>): String? {
        return viewModel.translate(it.value?.numberOfUnits)
    }
}
