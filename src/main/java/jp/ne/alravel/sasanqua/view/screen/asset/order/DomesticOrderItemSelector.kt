/*
 * Turns a list cell action event into its domestic order cell model, so that it can act as a
 * mapping step before a detail selection.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.AssetDomesticOrderInquiryCellModel

import simplex.laguna.ui.views.list.ActionCellEvent

object DomesticOrderItemSelector : (ActionCellEvent) -> AssetDomesticOrderInquiryCellModel? {
    override fun invoke(e: ActionCellEvent): AssetDomesticOrderInquiryCellModel? {
        val t = e.target
        // The as? cast returns null instead of throwing when the target is null or any other type.
        return t as? AssetDomesticOrderInquiryCellModel
    }
}
