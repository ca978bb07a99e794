/*
 * Gives display text for a basic-info record's foreign holdings title through the view model's
 * translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

/**
 * 連結決算期末の外国人持ち株比率のタイトル
 */
internal class ForeignHoldingsTitleFunction(private val viewModel: QuarterlyJournalBasicInfoViewModel) :
    (RxOptional<QuarterlyJournalBasicInfo>) -> String {
    /**
     * An empty optional or a null title passes null to translate.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String =
        viewModel.translate(it.value?.foreignHoldingsTitle)
}
