package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowCellModel

/**
 * Forwards every cell it receives to onFollowClicked without any further checks.
 */
class FollowSelectedHandler(private val presenter: FollowPresenter) : (FollowCellModel) -> Unit {
    override fun invoke(cell: FollowCellModel) {
        presenter.onFollowClicked(cell)
    }
}
