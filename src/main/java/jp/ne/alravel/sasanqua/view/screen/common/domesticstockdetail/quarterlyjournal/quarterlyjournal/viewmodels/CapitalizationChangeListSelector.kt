/*
 * Maps each emitted optional other-info model to the list of capitalization change rows, as a
 * stateless function object that can be passed straight to a stream map.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import jp.ne.alravel.sasanqua.models.QuarterlyJournalCapitalizationChangeInfo
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo

import simplex.laguna.core.rx.RxOptional

internal object CapitalizationChangeListSelector : (RxOptional<QuarterlyJournalOtherInfo>) -> List<QuarterlyJournalCapitalizationChangeInfo> {
    override fun invoke(it: RxOptional<QuarterlyJournalOtherInfo>): List<QuarterlyJournalCapitalizationChangeInfo> {
        // A missing model and a null list both give an empty list, so callers never get null.
        return it.value?.capitalizationChangeList ?: emptyList()
    }
}
