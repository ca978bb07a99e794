/*
 * A stateless singleton function that pulls the monthly stock price list out of the optional
 * other-info object.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalMonthlyStockPriceInfo
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import simplex.laguna.core.rx.RxOptional

internal object MonthlyStockPriceListSelector :
    (RxOptional<QuarterlyJournalOtherInfo>) -> List<QuarterlyJournalMonthlyStockPriceInfo> {
    override fun invoke(p: RxOptional<QuarterlyJournalOtherInfo>): List<QuarterlyJournalMonthlyStockPriceInfo> {
        // Returns an empty list when the optional is empty or the list is null, so callers never
        // get null.
        return p.value?.monthlyStockPriceList ?: listOf()
    }
}
