/*
 * Creates the cells for the company notice list. View types 0, 1 and 2 become content, check and
 * empty cells. Type 9998 becomes an EmptyViewCell, and every cell returned from createCellForType
 * gets the secondary background style. Each section's controller is a CompanyNoticeListLayout,
 * whose getViewTypeForModel produces the numbers that createCell turns back into cells.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list.CompanyNoticeCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list.CompanyNoticeCheckCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list.CompanyNoticeEmptyCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list.CompanyNoticeListItem
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.EmptyViewCell
import simplex.laguna.ui.views.list.SectionController

class CompanyNoticeAdapter(vm: BindingListViewModel<CompanyNoticeListItem>, context: Context) :
    BindingListAdapter<CompanyNoticeListItem, BindingListViewModel<CompanyNoticeListItem>>(vm, context) {

    /**
     * Any number outside 0–2 throws, so each view type that
     * CompanyNoticeListLayout.getViewTypeForModel can return needs a matching branch here.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            0 -> CompanyNoticeCell(context)
            1 -> CompanyNoticeCheckCell(context)
            2 -> CompanyNoticeEmptyCell(context)
            else -> throw RuntimeException("invalid view type")
        }
    }

    private var cellStyle: StyleRule = styleOf {
        setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    }

    /**
     * Type 9998 is handled here instead of going to the base adapter, and the style is applied
     * after the when, so cells from both branches get it.
     */
    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        val cell = when (viewType) {
            9998 -> EmptyViewCell(context)
            else -> super.createCellForType(viewType, context)
        }
        cell.applyStyle(cellStyle)
        return cell
    }

    /**
     * The model is not consulted: every call returns a new layout controller that shares this
     * adapter's viewModel and context.
     */
    override fun createController(model: BindingListItemModel): SectionController {
        return CompanyNoticeListLayout(viewModel, context)
    }
}
