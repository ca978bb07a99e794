/*
 * Opens the detail screen for a tapped domestic order cell. It passes the cell's stock order state
 * and the presenter's orderInquiryItem to stockOrderRouter.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.AssetDomesticOrderInquiryCellModel

internal class DomesticStockDetailSelection(private val p: AssetOrderInquiryPresenter) : (AssetDomesticOrderInquiryCellModel) -> Unit {
    override fun invoke(item: AssetDomesticOrderInquiryCellModel) {
        // If the presenter has no router at that moment, the tap is ignored and no navigation
        // happens.
        val r = p.router ?: return
        p.stockOrderRouter.navigateDetail(item.cardModel.stockOrderState, p.orderInquiryItem, r)
    }
}
