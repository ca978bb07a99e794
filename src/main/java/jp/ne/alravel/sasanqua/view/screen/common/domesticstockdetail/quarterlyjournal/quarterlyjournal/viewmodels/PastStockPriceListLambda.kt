/*
 * Exposes the REIT past stock price entries for binding, returning an empty list when the optional
 * holds no value or the list is null.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.PastStockPriceForREIT
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT
import simplex.laguna.core.rx.RxOptional

internal class PastStockPriceListLambda :
    (RxOptional<QuarterlyJournalFinancialInfoForREIT>) -> List<PastStockPriceForREIT> {
    /**
     * Unlike InvestorListLambda, entries pass through as received; no null filtering or other
     * change is applied here.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalFinancialInfoForREIT>): List<PastStockPriceForREIT> =
        it.value?.pastStockPriceList ?: listOf()
}
