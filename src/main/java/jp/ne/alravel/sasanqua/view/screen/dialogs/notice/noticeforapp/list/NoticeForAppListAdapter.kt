/*
 * Gives the list controller a view type and a row height for each app notice model class.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list

import android.content.Context
import org.jetbrains.anko.dip
import simplex.laguna.ui.views.list.BindingListSectionController
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel

/**
 * View types and row heights of the app notice list. The numbers must match
 * NoticeForAppAdapter.createCell: 0 notification, 1 empty, 2 announcement.
 */
class NoticeForAppListAdapter(
    vm: BindingListViewModel<NoticeForAppCellModel>,
    context: Context
) : BindingListSectionController(vm, context) {
    /**
     * Any model that is not one of the three classes gets -1.
     */
    override fun getViewTypeForModel(model: DiffableModel): Int = when (model) {
        is NoticeForAppNotificationCellModel -> 0
        is NoticeForAppEmptyCellModel -> 1
        is NoticeForAppAnnouncementCellModel -> 2
        else -> -1
    }

    /**
     * Notices and announcements share NOTICE_ROW_HEIGHT_DP with layoutNoticeRow, so changing that
     * constant updates both the row content and the controller's height. The empty message row is
     * 68dp.
     */
    override fun getHeightForModel(model: DiffableModel): Int = when (model) {
        is NoticeForAppNotificationCellModel, is NoticeForAppAnnouncementCellModel -> context.dip(NOTICE_ROW_HEIGHT_DP)
        is NoticeForAppEmptyCellModel -> context.dip(68)
        else -> -1
    }
}
