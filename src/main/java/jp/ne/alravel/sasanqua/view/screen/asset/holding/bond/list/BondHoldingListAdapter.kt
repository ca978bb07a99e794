/*
 * Creates cells for the bond holding list. Every row view type gets a BondHoldingCell, and view
 * type 9998 gets an empty-view cell styled "bg-secondary". All other types are left to the base
 * adapter's createCellForType.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.bond.list

import android.content.Context
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.EmptyViewCell

/**
 * 保有状況画面国内債券のAdapter
 */

class BondHoldingListAdapter(vm: BindingListViewModel<BondHoldingItem>, context: Context)
    : BindingListAdapter<BondHoldingItem, BindingListViewModel<BondHoldingItem>>(vm, context) {

    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        // The view type is ignored, so every cell requested through this method is a
        // BondHoldingCell.
        return BondHoldingCell(context)
    }

    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        // viewTypeに対しCellViewを返します。
        return when (viewType) {
            9998 -> EmptyViewCell(context).apply { applyStyle("bg-secondary") }
            else -> super.createCellForType(viewType, context)
        }
    }

    override fun isSectionHeader(viewType: Int): Boolean {
        // Every view type other than 9998 is reported as a section header, so the empty-view cell
        // is the only one excluded.
        return viewType != 9998
    }

}
