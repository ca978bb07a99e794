/*
 * Adds a header cell to the inherited stock holding list adapter for use in a modal. createCell
 * builds StockHoldingModalHeaderCell for view type 4 and leaves every other type to the parent.
 * createController hands sections to StockHoldingModalItemDelegate, which assigns that type.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.stock.list

import android.content.Context

import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraAdapter
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraParentCellModel

import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.SectionController

class StockHoldingModalAdapter(
    vm: BindingListViewModel<CyveTraParentCellModel>,
    context: Context) : CyveTraAdapter(vm, context) {

    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        // 4 is the view type of the modal header cell
        if (viewType == 4) {
            return StockHoldingModalHeaderCell(context)
        }
        return super.createCell(viewType, context)
    }

    /**
     * A new delegate is built on each call, and the model argument is ignored.
     */
    override fun createController(model: BindingListItemModel): SectionController =
        StockHoldingModalItemDelegate(viewModel, context)
}
