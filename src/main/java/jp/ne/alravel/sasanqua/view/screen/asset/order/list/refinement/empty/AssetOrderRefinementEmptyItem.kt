package jp.ne.alravel.sasanqua.view.screen.asset.order.list.refinement.empty

import jp.ne.alravel.sasanqua.view.screen.asset.order.list.AssetOrderInquiryItem

/**
 * The row shown under the conditions when the refinement leaves no order to list.
 */
class AssetOrderRefinementEmptyItem : AssetOrderInquiryItem() {
    override val diffIdentifier: Any
        get() = javaClass.simpleName
}
