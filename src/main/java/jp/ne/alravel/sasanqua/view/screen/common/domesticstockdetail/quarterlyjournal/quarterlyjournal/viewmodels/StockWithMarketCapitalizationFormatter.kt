/*
 * Builds the stock line shown in the basic info, joining the stock text with the market
 * capitalization label and value when both exist. All fixed text comes from string resources read
 * through the view model's application context.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import simplex.laguna.core.rx.RxOptional

internal class StockWithMarketCapitalizationFormatter(private val viewModel: QuarterlyJournalBasicInfoViewModel) : (RxOptional<QuarterlyJournalBasicInfo>) -> String {

    // Stock alone when no market capitalization is known, otherwise "stock <label> value".
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfo>): String {
        val stock = it.value?.stock

        val marketCapitalization = it.value?.marketCapitalization

        // A missing stock overrides everything else: the empty-default string is returned even
        // when a market capitalization is present.
        if (stock.isNullOrEmpty()) {
            return viewModel.applicationContext.getString(R.string.empty_default)
        }

        if (marketCapitalization.isNullOrEmpty()) {
            // The stock value is non-null and non-empty here because the check above has already
            // returned for those cases.
            return stock!!
        }

        // Example: stock "X" with capitalization "Y" gives X, the whitespace resource, the
        // capitalization label, the whitespace resource again, then Y.
        return "$stock${viewModel.applicationContext.getString(R.string.common_whiteSpace)}${viewModel.applicationContext.getString(R.string.stock_detail_label_marketCapitalization)}${viewModel.applicationContext.getString(R.string.common_whiteSpace)}$marketCapitalization"
    }
}
