package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.AssetForeignOrderInquiryCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.cardModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.stockOrderState

/**
 * Passes a foreign order cell to the presenter to show the foreign order detail, reading the stock
 * order state through cardModel and stockOrderState imported from the foreign list package.
 */
internal class ForeignStockDetailHandlerAlt(private val presenter: AssetOrderInquiryPresenter) : Function1<AssetForeignOrderInquiryCellModel, Unit> {

    override fun invoke(item: AssetForeignOrderInquiryCellModel) {
        this.presenter.showForeignOrderDetailOf(item.cardModel.stockOrderState)
    }
}
