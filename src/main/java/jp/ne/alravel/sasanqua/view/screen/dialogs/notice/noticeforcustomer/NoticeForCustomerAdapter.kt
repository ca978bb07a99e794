/*
 * Supplies the notice list's cells and its section controller. The empty-view type gets an
 * EmptyViewCell and every other type comes from the base adapter, and both come back with the
 * secondary background style applied.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer.list.NoticeForCustomerCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer.list.NoticeForCustomerCellItem
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.EmptyViewCell
import simplex.laguna.ui.views.list.SectionController

class NoticeForCustomerAdapter(vm: BindingListViewModel<NoticeForCustomerCellItem>, context: Context) :
    BindingListAdapter<NoticeForCustomerCellItem, BindingListViewModel<NoticeForCustomerCellItem>>(vm, context) {

    /**
     * Every view type maps to a NoticeForCustomerCell; viewType is not consulted here.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> =
        NoticeForCustomerCell(context)

    /**
     * Shared by both branches of createCellForType, so list cells and the empty cell get the same
     * secondary background.
     */
    private var cellStyle: StyleRule = styleOf {
        setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    }

    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        // 9998: empty view
        return if (viewType == 9998) {
            EmptyViewCell(context).apply { applyStyle(this, cellStyle) }
        } else {
            super.createCellForType(viewType, context).apply { applyStyle(this, cellStyle) }
        }
    }

    /**
     * The model argument is not used: each call builds a new NoticeForCustomerAdapter2 over the
     * same viewModel and context.
     */
    override fun createController(model: BindingListItemModel): SectionController =
        NoticeForCustomerAdapter2(viewModel, context)
}
