/*
 * A stateless singleton function that pulls the officer name list out of the optional other-info
 * object.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import simplex.laguna.core.rx.RxOptional

internal object OfficerListSelector : (RxOptional<QuarterlyJournalOtherInfo>) -> List<String> {
    override fun invoke(p: RxOptional<QuarterlyJournalOtherInfo>): List<String> {
        // Returns an empty list when the optional or the list is null.
        return p.value?.officerList ?: listOf()
    }
}
