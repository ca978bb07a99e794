/*
 * Gives display text for a REIT record's establish date through the view model's translate,
 * mirroring EstablishDateFunction for the REIT model type.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class EstablishDateForREITFunction(private val viewModel: QuarterlyJournalBasicInfoViewModel) :
    (RxOptional<QuarterlyJournalBasicInfoForREIT>) -> String {
    /**
     * An empty optional passes null to translate.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForREIT>): String =
        viewModel.translate(it.value?.establishDate)

}
