/*
 * Gives every row of the single-stock sell selection list the same fixed height of 281 dp,
 * whatever the model.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection.list

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListSectionController
import simplex.laguna.ui.views.list.BindingListViewModel
import org.jetbrains.anko.DimensionUtils

class SingleStockSellSelectionDelegate(
    vm: BindingListViewModel<CyveTraCellModel>,
    context: Context
) : BindingListSectionController(vm, context) {

    override fun getHeightForModel(model: BindingListItemModel): Int {
        // dip scales by screen density, so 281 dp at density 2.0 becomes 562 px.
        return DimensionUtils.dip(this.context, 281)
    }
}
