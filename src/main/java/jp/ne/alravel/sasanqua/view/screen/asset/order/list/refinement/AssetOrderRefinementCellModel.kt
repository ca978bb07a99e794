/*
 * Carries the search condition behind the refinement row, and derives its diff identity by joining
 * the status and stock-info lists.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.refinement

import jp.ne.alravel.sasanqua.models.OrderStockSearchCondition
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.AssetOrderInquiryItem

class AssetOrderRefinementCellModel : AssetOrderInquiryItem() {
    /**
     * This must be assigned before binding, because every extension function reads it.
     */
    lateinit var searchCondition: OrderStockSearchCondition

    override val diffIdentifier: Any
        get() = searchCondition.orderStatusTypeList.joinToString() + searchCondition.orderStockInfoList.joinToString()

    companion object
}
