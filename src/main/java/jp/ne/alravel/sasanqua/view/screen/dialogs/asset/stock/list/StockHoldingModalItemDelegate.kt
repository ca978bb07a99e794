/*
 * Gives the header model view type 4 and a fixed height converted from dp to pixels, so the
 * adapter builds StockHoldingModalHeaderCell for it; every other model keeps the inherited type
 * and height.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.stock.list

import android.content.Context

import org.jetbrains.anko.DimensionUtils

import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraCellMeasurer
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraParentCellModel

import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel

class StockHoldingModalItemDelegate(
    vm: BindingListViewModel<CyveTraParentCellModel>,
    context: Context): CyveTraCellMeasurer(vm, context) {
    /**
     * This 4 must match the value StockHoldingModalAdapter.createCell checks, or the header gets
     * the parent's cell.
     */
    override fun getViewTypeForModel(model: BindingListItemModel): Int =
        if (model is StockHoldingModalHeaderCellModel) { 4 } else { super.getViewTypeForModel(model) }
    override fun getHeightForModel(model: BindingListItemModel): Int =
        if (model is StockHoldingModalHeaderCellModel) {
            // header height: 84dp
            DimensionUtils.dpToPx(context, 84)
        } else {
            super.getHeightForModel(model)
        }
}
