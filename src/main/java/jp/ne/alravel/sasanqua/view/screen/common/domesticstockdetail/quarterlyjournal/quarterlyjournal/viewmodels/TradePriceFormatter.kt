/*
 * Formats an ETF's trade price with DecimalFormatter for display.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForETF
import simplex.laguna.core.rx.RxOptional
import tuple.DecimalFormatter

internal class TradePriceFormatter(private val viewModel: QuarterlyJournalBasicInfoViewModel) : (RxOptional<QuarterlyJournalBasicInfoForETF>) -> String {

    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForETF>): String {
        // When the optional is empty, or the formatter returns null, the empty-default string from
        // the application context is shown instead.
        return DecimalFormatter.format(it.value?.tradePrice) ?: viewModel.applicationContext.getString(R.string.empty_default)
    }
}
