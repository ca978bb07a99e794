/*
 * Formats ETF net assets for display with the amount formatter, falling back to the empty_default
 * string resource from the view model's context.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForETF
import simplex.laguna.core.rx.RxOptional
import tuple.DecimalFormatter

internal class NetAssetsForEtfLambda(private val viewModel: QuarterlyJournalFinancialInfoViewModel) :
    (RxOptional<QuarterlyJournalFinancialInfoForETF>) -> String {
    /**
     * An empty optional passes null into format; any null result from format is replaced by
     * empty_default, so the returned String always has text to bind.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalFinancialInfoForETF>): String =
        DecimalFormatter.AmountFormat.format(it.value?.netAssets)
            ?: viewModel.applicationContext.getString(R.string.empty_default)
}
