/*
 * Holds the state the bond holding screen binds to: the sectioned list items fed to the list
 * adapter and a Boolean stream that toggles the empty-list message.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.bond

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.asset.holding.bond.list.BondHoldingItem
import simplex.laguna.core.rx.behaviorSubjectOf
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class BondHoldingViewModel {
    val items = SectionedBindingListViewModel<BondHoldingItem>()

    val emptyVisible: BehaviorSubject<Boolean> = behaviorSubjectOf()
}
