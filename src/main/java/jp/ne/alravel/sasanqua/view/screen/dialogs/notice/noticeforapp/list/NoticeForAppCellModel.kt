package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list

import jp.ne.alravel.sasanqua.models.Announcement
import jp.ne.alravel.sasanqua.models.Notice
import simplex.laguna.ui.views.list.BindingListItemModel

/** A row of the app notice tab: a notice, an announcement, or the empty message. */
abstract class NoticeForAppCellModel : BindingListItemModel

/** A notice of the "notifications" list; [isRead] comes from the read marks kept on the device. */
class NoticeForAppNotificationCellModel(val notice: Notice, val isRead: Boolean) : NoticeForAppCellModel() {
    override val diffIdentifier: Any
        get() = "notice_${notice.category}_${notice.originalId ?: notice.id}"

    override fun isEqualsToObject(other: Any): Boolean {
        val o = other as? NoticeForAppNotificationCellModel ?: return false
        return o.notice.title == notice.title && o.notice.announceDateTime == notice.announceDateTime &&
            o.notice.isImportant == notice.isImportant && o.isRead == isRead
    }
}

/** An operator announcement of the "announcements" list. */
class NoticeForAppAnnouncementCellModel(val announcement: Announcement) : NoticeForAppCellModel() {
    override val diffIdentifier: Any
        get() = "announcement_${announcement.id}"

    override fun isEqualsToObject(other: Any): Boolean {
        val o = other as? NoticeForAppAnnouncementCellModel ?: return false
        return o.announcement.title == announcement.title && o.announcement.isRead == announcement.isRead &&
            o.announcement.isImportant == announcement.isImportant
    }
}

/** Shown alone when the selected list is empty. */
class NoticeForAppEmptyCellModel(val messageRes: Int) : NoticeForAppCellModel() {
    override val diffIdentifier: Any
        get() = "NoticeForAppEmptyCellModel"

    override fun isEqualsToObject(other: Any): Boolean = (other as? NoticeForAppEmptyCellModel)?.messageRes == messageRes
}
