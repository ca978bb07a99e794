/*
 * Adapts the notice-for-app view model to list cells. View types 0, 1 and 2 build the
 * notification, empty and announcement cells, and any other type throws. createCellForType handles
 * type 9998 itself with an EmptyViewCell and passes other types to the base class. Every cell it
 * returns gets the same secondary-background style. Each section controller is a new
 * NoticeForAppListAdapter bound to this adapter's view model and context.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list.NoticeForAppAnnouncementCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list.NoticeForAppCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list.NoticeForAppEmptyCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list.NoticeForAppListAdapter
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list.NoticeForAppNotificationCell
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.EmptyViewCell
import simplex.laguna.ui.views.list.SectionController

class NoticeForAppAdapter(
    vm: BindingListViewModel<NoticeForAppCellModel>,
    context: Context
) : BindingListAdapter<NoticeForAppCellModel, BindingListViewModel<NoticeForAppCellModel>>(vm, context) {

    /**
     * The view type number alone picks the cell class. A view type outside 0 to 2 fails with a
     * RuntimeException instead of falling back.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        val cell = when (viewType) {
            0 -> NoticeForAppNotificationCell(context)
            1 -> NoticeForAppEmptyCell(context)
            2 -> NoticeForAppAnnouncementCell(context)
            else -> throw RuntimeException("invalid view type")
        }
        return cell
    }

    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            // This type is handled here and never reaches the base class.
            9998 ->
                EmptyViewCell(context).apply {
                    styleRule = cellStyle
                }
            else -> super.createCellForType(viewType, context).apply {
                styleRule = cellStyle
            }
        }
    }

    /**
     * The model argument is not read, so each call builds a new controller over the same view
     * model.
     */
    override fun createController(model: BindingListItemModel): SectionController =
        NoticeForAppListAdapter(
            vm = viewModel,
            context = context
        )

    /**
     * A single style rule instance, shared by every cell that createCellForType returns.
     */
    private val cellStyle: StyleRule = styleOf {
        setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    }
}
