/*
 * List adapter for branch notices. Rows come from BranchNoticeCell, and sections come from a
 * BranchNoticeAdapter2 built on the same view model. Every cell made through createCellForType,
 * including the empty-state cell, gets the secondary background colour attribute.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice.list.BranchNoticeCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice.list.BranchNoticeCellModel
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.EmptyViewCell
import simplex.laguna.ui.views.list.SectionController

class BranchNoticeAdapter(vm: BindingListViewModel<BranchNoticeCellModel>, context: Context) : BindingListAdapter<BranchNoticeCellModel, BindingListViewModel<BranchNoticeCellModel>>(vm, context) {

    /**
     * A single style rule is shared by all cells this adapter styles, and its colour comes from a
     * theme attribute rather than a fixed value.
     */
    private var cellStyle: StyleRule = styleOf {
        backgroundColorAttr = R.attr.lg_color_background_secondary
    }


    /**
     * The item model is not used, so each call returns a new controller that shares this adapter's
     * view model and context.
     */
    override fun createController(model: BindingListItemModel): SectionController {
        return BranchNoticeAdapter2(viewModel, context)
    }

    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        return BranchNoticeCell(context)
    }


    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {

        // 9998 is the view type of the empty-state cell
        if (viewType == 9998) {
            val cell = EmptyViewCell(context)
            cell.applyStyle(cellStyle)
            return cell
        }
        // Any other view type goes to the base class, and the cell it returns gets the same style
        // as the empty cell.
        val cell = super.createCellForType(viewType, context)
        cell.applyStyle(cellStyle)
        return cell
    }
}
