/*
 * Extracts the REIT stock price rows from an optional quarterly financial record for list display.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT
import jp.ne.alravel.sasanqua.models.StockPriceForREIT
import simplex.laguna.core.rx.RxOptional

/**
 * 株価(REIT)
 */
internal object StockPriceListFunction : (RxOptional<QuarterlyJournalFinancialInfoForREIT>) -> List<StockPriceForREIT> {
    /**
     * An empty optional or a null stockPriceList gives an empty list, so the result is never null.
     */
    override fun invoke(
        it: RxOptional<QuarterlyJournalFinancialInfoForREIT>
    ): List<StockPriceForREIT> = it.value?.stockPriceList
        ?: listOf()
}
