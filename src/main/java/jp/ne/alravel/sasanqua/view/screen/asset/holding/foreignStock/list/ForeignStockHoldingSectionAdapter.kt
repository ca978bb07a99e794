/*
 * Builds the cells for the foreign stock holdings list from a shared BindingListViewModel. View
 * types 0, 1 and 2 come from ForeignStockSectionSizer.getViewTypeForModel and map here to info,
 * holding and empty cells. Cells returned from createCellForType, including the list's empty view,
 * get the secondary background style. Every model gets a ForeignStockSectionSizer as its
 * controller.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list

import android.content.Context

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.empty.ForeignStockEmptyCell
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.ForeignStockHoldingCell
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info.ForeignStockInfoCell

import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.EmptyViewCell
import simplex.laguna.ui.views.list.SectionController

class ForeignStockHoldingSectionAdapter(
        vm: BindingListViewModel<ForeignStockDataCellModel>,
        context: Context
) : BindingListAdapter<ForeignStockDataCellModel, BindingListViewModel<ForeignStockDataCellModel>>(vm, context) {

    private val cellStyle = styleOf {
        setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    }

    /**
     * These numbers must match getViewTypeForModel in ForeignStockSectionSizer. Its fallback type
     * 3 has no case here and throws.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            0 -> ForeignStockInfoCell(context)
            1 -> ForeignStockHoldingCell(context)
            2 -> ForeignStockEmptyCell(context)
            else -> throw RuntimeException("invalid view type")
        }
    }

    /**
     * Type 9998 skips the default creation path. Both branches apply cellStyle, so these cells
     * share one background.
     */
    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            // view type of the list's empty view
            9998 -> EmptyViewCell(context).also { it.applyStyle(cellStyle) }
            else -> super.createCellForType(viewType, context).also { it.applyStyle(cellStyle) }
        }
    }

    /**
     * The when has only an else branch, so each model, whatever its type, gets a new sizer.
     */
    override fun createController(model: BindingListItemModel): SectionController {
        return when (model) {
            else -> ForeignStockSectionSizer(viewModel, context)
        }
    }
}
