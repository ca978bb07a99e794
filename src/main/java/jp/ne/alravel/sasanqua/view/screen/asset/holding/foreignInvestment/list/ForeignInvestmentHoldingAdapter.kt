/*
 * Adapts a BindingListViewModel of ForeignInvestmentHoldingItem rows to list cells. View type 9998
 * gets an EmptyViewCell styled with bg-secondary, and every other view type goes to the base
 * adapter's cell creation.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment.list

import android.content.Context
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.EmptyViewCell

internal class ForeignInvestmentHoldingAdapter(
        vm: BindingListViewModel<ForeignInvestmentHoldingItem>,
        context: Context
) : BindingListAdapter<ForeignInvestmentHoldingItem, BindingListViewModel<ForeignInvestmentHoldingItem>>(
        vm,
        context
) {
    // 9998 is the view type of the empty view
    override fun isSectionHeader(viewType: Int): Boolean = viewType != 9998

    /**
     * Ignores viewType and always builds a ForeignInvestmentHoldingCell, so every row cell made
     * here uses that one class.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        return ForeignInvestmentHoldingCell(context)
    }

    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            9998 -> EmptyViewCell(context).also { cell ->
                cell.applyStyle("bg-secondary")
            }
            else -> super.createCellForType(viewType, context)
        }
    }
}
