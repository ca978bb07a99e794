/*
 * Produces the dividend money title for an ETF record by passing its dividendMoneyTitle to the
 * view model's translate.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForETF
import simplex.laguna.core.rx.RxOptional

/**
 * 分配金タイトル 表示制御
 */
internal class DividendMoneyTitleFunction(private val viewModel: QuarterlyJournalBasicInfoViewModel) :
    (RxOptional<QuarterlyJournalBasicInfoForETF>) -> String {
    /**
     * An empty optional passes null to translate.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForETF>): String =
        viewModel.translate(it.value?.dividendMoneyTitle)
}
