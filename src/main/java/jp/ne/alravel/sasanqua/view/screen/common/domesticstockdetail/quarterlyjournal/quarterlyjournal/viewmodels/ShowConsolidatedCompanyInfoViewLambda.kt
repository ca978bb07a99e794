/*
 * Returns true only when consolidatedCompanySectionTitle is non-null and non-empty. An empty
 * optional makes the title null, isNullOrEmpty then returns true, and the negation returns false.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import simplex.laguna.core.rx.RxOptional
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

internal object ShowConsolidatedCompanyInfoViewLambda : (RxOptional<QuarterlyJournalOtherInfo>) -> Boolean {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): Boolean =
            !it.value?.consolidatedCompanySectionTitle.isNullOrEmpty()
}
