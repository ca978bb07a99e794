/*
 * Behaves the same as DomesticStockDetailSelection. It opens the order detail for a tapped
 * domestic cell through stockOrderRouter.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.AssetDomesticOrderInquiryCellModel

internal class DomesticStockDetailSelectionAlt(private val q: AssetOrderInquiryPresenter) : (AssetDomesticOrderInquiryCellModel) -> Unit {
    override fun invoke(x: AssetDomesticOrderInquiryCellModel) {
        // Returns early with no navigation when the presenter's router is null.
        val r = q.router ?: return
        q.stockOrderRouter.navigateDetail(x.cardModel.stockOrderState, q.orderInquiryItem, r)
    }
}
