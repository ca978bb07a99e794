/*
 * Wires a binding list of CyveTraCellModel rows to one cell kind and one section controller. Every
 * view type yields a SingleStockSellSelectionCell, and every item model gets a new
 * SingleStockSellSelectionDelegate built from this adapter's view model and context.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection.list

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.SectionController

class SingleStockSellSelectionAdapter(vm: BindingListViewModel<CyveTraCellModel>,
                                      context: Context
) : BindingListAdapter<CyveTraCellModel, BindingListViewModel<CyveTraCellModel>>(vm, context) {

    /**
     * viewType is ignored, so whatever type the controller reports, the same cell class is built.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        return SingleStockSellSelectionCell(context)
    }

    override fun createController(model: BindingListItemModel): SectionController {
        return SingleStockSellSelectionDelegate(viewModel, context)
    }
}
