/*
 * Creates the ranking list's cells and hands sizing to RankingDetailCellSizer. The sizer's view
 * types 0, 1 and 2 select the price cell, the trading value cell and the empty cell. Type 9998 is
 * intercepted in createCellForType, and every other type goes to the base class.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list

import android.content.Context
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.EmptyViewCell
import simplex.laguna.ui.views.list.SectionController

class RankingDetailListAdapter(
    vm: BindingListViewModel<RankingDetailListItem>,
    context: Context
) : BindingListAdapter<RankingDetailListItem, BindingListViewModel<RankingDetailListItem>>(vm, context) {

    /**
     * Any type outside 0 to 2, including the -1 the sizer returns for unknown models, throws a
     * RuntimeException.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            0 -> RankingDetailCell(context)
            1 -> RankingTradingPriceDetailCell(context)
            2 -> RankingDetailEmptyCell(context)
            else -> throw RuntimeException("invalid view type")
        }
    }

    /**
     * Type 9998 gets an EmptyViewCell with the secondary background and medium top padding.
     */
    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        val cell: BindingListCell<*> =
            if (viewType == 9998) {
                // 空表示用のセル
                EmptyViewCell(context).apply {
                    applyClasses("bg-secondary pt-md")
                }
            } else {
                super.createCellForType(viewType, context)
            }

        return cell

    }

    /**
     * A new sizer is built on every call, and the model argument is not read.
     */
    override fun createController(model: DiffableModel): SectionController {
        return RankingDetailCellSizer(vm, context)
    }

}
