/*
 * Gives the establish date title for a REIT record through the view model's translate, the REIT
 * counterpart of EstablishDateTitleFunction.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class EstablishDateTitleForREITFunction(private val viewModel: QuarterlyJournalBasicInfoViewModel) :
        (RxOptional<QuarterlyJournalBasicInfoForREIT>) -> String {
    /**
     * An empty optional or a null title passes null.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForREIT>): String =
            viewModel.translate(it.value?.establishDateTitle)
}
