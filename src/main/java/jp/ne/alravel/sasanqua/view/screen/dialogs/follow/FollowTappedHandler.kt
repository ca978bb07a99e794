/*
 * Forwards every FollowCellModel it receives to the presenter's showSettlementPointFollow; the
 * handler does no filtering itself.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowCellModel

class FollowTappedHandler(private val presenter: FollowPresenter) : (FollowCellModel) -> Unit {
    override fun invoke(cell: FollowCellModel) {
        presenter.showSettlementPointFollow(cell)
    }
}
