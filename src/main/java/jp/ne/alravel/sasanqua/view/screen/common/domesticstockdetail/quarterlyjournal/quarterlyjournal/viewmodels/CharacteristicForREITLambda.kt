/*
 * Takes the REIT variant of basic info and returns the view model's translate result for its
 * characteristic field, with null passed when the optional is empty.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class CharacteristicForREITLambda(private val viewModel: QuarterlyJournalBasicInfoViewModel) : (RxOptional<QuarterlyJournalBasicInfoForREIT>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForREIT>): String = viewModel.translate(it.value?.characteristic)
}
