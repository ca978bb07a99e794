/*
 * Supplies the ETF net-assets title by passing netAssetsTitle from the optional ETF financial info
 * to the view model's titleOrDefault.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForETF
import simplex.laguna.core.rx.RxOptional

internal class NetAssetsTitleForEtfLambda(private val viewModel: QuarterlyJournalFinancialInfoViewModel) :
    (RxOptional<QuarterlyJournalFinancialInfoForETF>) -> String {
    /**
     * A missing ETF value and a null title both become null here, so the fallback lives entirely
     * in titleOrDefault.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalFinancialInfoForETF>): String =
        viewModel.titleOrDefault(it.value?.netAssetsTitle)
}
