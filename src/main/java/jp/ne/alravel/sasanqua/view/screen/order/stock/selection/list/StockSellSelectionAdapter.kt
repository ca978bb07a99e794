/*
 * Extends CyveTraAdapter so the sell selection list can hold a header row next to the CyveTra
 * rows. View type 3 builds a StockSellSelectionHeaderCell. Every section is handled by a
 * StockSellSelectionDelegate, which reports that type for header models.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection.list

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraAdapter
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraParentCellModel
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.SectionController

class StockSellSelectionAdapter(vm: BindingListViewModel<CyveTraParentCellModel>,
                                context: Context
) : CyveTraAdapter(vm, context) {
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        // 3 must stay equal to the view type StockSellSelectionDelegate returns for the header
        // model. All other types go to CyveTraAdapter.
        return if (viewType == 3) {
            StockSellSelectionHeaderCell(context)
        } else {
            super.createCell(viewType, context)
        }
    }

    /**
     * Replaces the controller the base adapter would create, so header detection and header height
     * come from StockSellSelectionDelegate for every model.
     */
    override fun createController(model: BindingListItemModel): SectionController {
        return StockSellSelectionDelegate(viewModel, context)
    }

}
