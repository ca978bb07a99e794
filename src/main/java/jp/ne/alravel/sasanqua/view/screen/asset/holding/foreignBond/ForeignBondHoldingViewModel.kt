/*
 * Holds the state the foreign bond screen binds to: list items for the adapter and a boolean
 * loading subject.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond

import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond.list.ForeignBondCellModel
import simplex.laguna.core.rx.behaviorSubject
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class ForeignBondHoldingViewModel {
    val items = SectionedBindingListViewModel<ForeignBondCellModel>()
    val loading = behaviorSubject<Boolean>()
}
