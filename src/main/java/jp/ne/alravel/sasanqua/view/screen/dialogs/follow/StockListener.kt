package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockCrossCellModel

internal class StockListener(private val presenter: FollowPresenter) : (DomesticStockCrossCellModel?) -> Unit {

    override fun invoke(cell: DomesticStockCrossCellModel?) {
        // Only a non-null cell opens the golden cross help.
        if (cell != null) {
            presenter.showGoldenCrossHelp()
        }
    }
}
