/*
 * Returns true only when periodSinceIpo is non-null and non-empty. An empty optional makes the
 * field null, isNullOrEmpty then returns true, and the negation returns false.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import simplex.laguna.core.rx.RxOptional
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

internal object ShowStockPriceSinceIpoInfoViewLambda : (RxOptional<QuarterlyJournalOtherInfo>) -> Boolean {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): Boolean =
            !it.value?.periodSinceIpo.isNullOrEmpty()
}
