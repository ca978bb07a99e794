/*
 * Classifies and measures rows for the sell selection list. Header models get view type 3 and a
 * fixed 65 dp height. All other models fall through to CyveTraCellMeasurer.
 * StockSellSelectionAdapter depends on the same number to build the header cell.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection.list

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraCellMeasurer
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraParentCellModel
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel
import org.jetbrains.anko.DimensionUtils

class StockSellSelectionDelegate(
    vm: BindingListViewModel<CyveTraParentCellModel>,
    context: Context
) : CyveTraCellMeasurer(vm, context) {

    override fun getViewTypeForModel(model: BindingListItemModel): Int {
        // The is-check also matches any subclass of StockSellSelectionHeaderCellModel, and such a
        // subclass would get type 3 too.
        return if (model is StockSellSelectionHeaderCellModel) {
            3
        } else {
            super.getViewTypeForModel(model)
        }
    }

    /**
     * The header has its own fixed height. Other rows are still measured by
     * CyveTraCellMeasurer.
     */
    override fun getHeightForModel(model: BindingListItemModel): Int {
        return if (model is StockSellSelectionHeaderCellModel) {
            // For example, 65 dp at density 3.0 is 195 px.
            DimensionUtils.dip(this.context, 65)
        } else {
            super.getHeightForModel(model)
        }
    }
}
