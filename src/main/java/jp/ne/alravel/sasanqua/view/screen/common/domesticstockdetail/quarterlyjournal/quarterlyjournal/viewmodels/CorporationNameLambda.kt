/*
 * Gives the corporation name text by passing corporationName from the optional basic info, null
 * when absent, to the view model's translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

internal class CorporationNameLambda(private val viewModel: QuarterlyJournalBasicInfoViewModel) : (RxOptional<QuarterlyJournalBasicInfo>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String = viewModel.translate(it.value?.corporationName)
}
