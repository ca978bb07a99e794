/*
 * Gives display text for a basic-info record's foreign holdings value through the view model's
 * translate, with no percentage formatting here.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

/**
 * 連結決算期末の外国人持ち株比率の値
 */
internal class ForeignHoldingsFunction(private val viewModel: QuarterlyJournalBasicInfoViewModel) :
    (RxOptional<QuarterlyJournalBasicInfo>) -> String {
    /**
     * An empty optional or a null value passes null.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String =
        viewModel.translate(it.value?.foreignHoldings)
}
