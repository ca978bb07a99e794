/*
 * Has no fields, and its identifier is one constant string, so a list diff keeps at most one such
 * row.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.help

import jp.ne.alravel.sasanqua.view.screen.asset.order.list.AssetOrderInquiryItem

class AssetForeignOrderInquiryHelpCellModel : AssetOrderInquiryItem() {

    override val diffIdentifier: Any get() = "AssetForeignOrderInquiryHelpCellModel"
}
