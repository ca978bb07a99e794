/*
 * Turns list view types into cells: types 0, 1 and 2 become the conditions, empty and data cells,
 * and 9998 becomes a placeholder. CyveTraCellMeasurer assigns view types and heights to models.
 * Every cell, the placeholder included, gets cellStyle when it is created.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.conditions.CyveTraConditionsCell
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCell
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.empty.CyveTraEmptyCell
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.EmptyViewCell
import simplex.laguna.ui.views.list.SectionController
import simplex.laguna.ui.views.list.DiffableModel

/**
 * Cells are created by the view type numbers from CyveTraCellMeasurer.getViewTypeForModel.
 */
open class CyveTraAdapter(vm: BindingListViewModel<CyveTraParentCellModel>, context: Context) :
    BindingListAdapter<CyveTraParentCellModel, BindingListViewModel<CyveTraParentCellModel>>(vm,
        context) {

    /**
     * Read each time a cell is created, so assigning a new rule only affects cells made after the
     * change.
     */
    var cellStyle: StyleRule = styleOf {
        setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    }

    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            // These numbers must match CyveTraCellMeasurer.getViewTypeForModel; a model it maps to
            // -1 ends in the exception below.
            0 -> CyveTraConditionsCell(context)
            1 -> CyveTraEmptyCell(context)
            2 -> CyveTraCell(context)
            else -> throw RuntimeException("invalid view type")
        }
    }

    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        // 9998 is the view type of the empty placeholder cell
        return if (viewType == 9998) {
            EmptyViewCell(context).apply {
                style(cellStyle)
            }
        } else {
            // Other view types are built by BindingListAdapter and then styled the same way as the
            // placeholder.
            super.createCellForType(viewType, context).apply {
                style(cellStyle)
            }
        }
    }

    override fun createController(model: DiffableModel): SectionController {
        // Each call returns a new measurer bound to this adapter's view model and context.
        return CyveTraCellMeasurer(viewModel, context)
    }
}
