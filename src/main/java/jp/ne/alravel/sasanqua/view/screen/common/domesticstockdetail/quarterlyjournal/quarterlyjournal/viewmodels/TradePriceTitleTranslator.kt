/*
 * Turns an ETF basic-info optional into display text by passing its tradePriceTitle field to the
 * view model's translate method.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForETF
import simplex.laguna.core.rx.RxOptional

internal class TradePriceTitleTranslator(private val viewModel: QuarterlyJournalBasicInfoViewModel) : (RxOptional<QuarterlyJournalBasicInfoForETF>) -> String {

    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForETF>): String {
        // An empty optional makes it.value null, which reaches translate unchanged.
        return viewModel.translate(it.value?.tradePriceTitle)
    }
}
