/*
 * Supplies the cells for the foreign bond holdings list: ordinary rows get a
 * ForeignBondHoldingCell, and view type 9998 gets a styled empty-state cell.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond.list

import android.content.Context
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.EmptyViewCell

class ForeignBondHoldingAdapter(
    vm: BindingListViewModel<ForeignBondCellModel>,
    context: Context
) : BindingListAdapter<ForeignBondCellModel, BindingListViewModel<ForeignBondCellModel>>(vm, context) {

    override fun createCell(viewType: Int, context: Context): BindingListCell<*> = ForeignBondHoldingCell(context)

    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        // 9998 is the view type of the empty-state row
        if (viewType == 9998) {
            // The empty cell is given the "bg-secondary" style before it is returned; every other
            // type goes to the base adapter's own choice.
            return EmptyViewCell(context).also {
                it.applyStyle("bg-secondary")
            }
        }

        return super.createCellForType(viewType, context)
    }

    /**
     * Every view type except 9998 counts as a section header, so the empty row is the only one
     * that does not.
     */
    override fun isSectionHeader(viewType: Int) = viewType != 9998
}
