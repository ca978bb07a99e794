/*
 * Asks the presenter to show the dead cross help for any non-null cell and ignores null; the
 * cell's own contents are never read.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockCrossCellModel

class CrossCellSelectedHandler(private val presenter: FollowPresenter) : (DomesticStockCrossCellModel?) -> Unit {
    override fun invoke(cell: DomesticStockCrossCellModel?) {
        if (cell != null) {
            presenter.showDeadCrossHelp()
        }
    }
}
