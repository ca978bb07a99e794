/*
 * Extracts the stockholder list from an optional other-info model as a stateless singleton, so
 * list bindings never receive null.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import jp.ne.alravel.sasanqua.models.QuarterlyJournalStockholderInfo
import simplex.laguna.core.rx.RxOptional

object StockholderListOrEmpty : (RxOptional<QuarterlyJournalOtherInfo>) -> List<QuarterlyJournalStockholderInfo> {
    /**
     * Both an empty option and a null list become an empty list.
     */
    operator override fun invoke(
            it: RxOptional<QuarterlyJournalOtherInfo>
    ): List<QuarterlyJournalStockholderInfo> = it.value?.stockholderList ?: emptyList()
}
