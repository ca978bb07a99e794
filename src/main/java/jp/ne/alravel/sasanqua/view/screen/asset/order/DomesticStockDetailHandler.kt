/*
 * Forwards a domestic order cell to the presenter, which shows the domestic stock detail for the
 * stock order state held in the cell's card model.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.AssetDomesticOrderInquiryCellModel

internal class DomesticStockDetailHandler(private val presenter: AssetOrderInquiryPresenter) : Function1<AssetDomesticOrderInquiryCellModel, Unit> {

    override fun invoke(item: AssetDomesticOrderInquiryCellModel) {
        this.presenter.showDomesticStockDetailOf(item.cardModel.stockOrderState)
    }
}
