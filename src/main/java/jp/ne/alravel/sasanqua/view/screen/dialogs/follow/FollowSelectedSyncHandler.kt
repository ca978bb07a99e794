package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowCellModel

/**
 * Calls onFollowClicked, the same as FollowSelectedHandler, and accepts only non-null cells.
 */
class FollowSelectedSyncHandler(private val presenter: FollowPresenter) : (FollowCellModel) -> Unit {
    override fun invoke(cell: FollowCellModel) {
        presenter.onFollowClicked(cell)
    }
}
