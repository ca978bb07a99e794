/*
 * Extracts the yearly stock price list from an optional other-info model, turning both an empty
 * option and a null list into an empty list.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import jp.ne.alravel.sasanqua.models.QuarterlyJournalYearlyStockPriceInfo
import simplex.laguna.core.rx.RxOptional

object YearlyStockPriceListOrEmpty : (RxOptional<QuarterlyJournalOtherInfo>) -> List<QuarterlyJournalYearlyStockPriceInfo> {
    override operator fun invoke(
        it: RxOptional<QuarterlyJournalOtherInfo>
    ): List<QuarterlyJournalYearlyStockPriceInfo> = it.value?.yearlyStockPriceList ?: emptyList()
}
