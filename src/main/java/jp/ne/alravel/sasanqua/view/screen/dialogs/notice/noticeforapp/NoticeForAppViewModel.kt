package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.NoticeCategory
import jp.ne.alravel.sasanqua.enums.NoticeForAppViewType
import jp.ne.alravel.sasanqua.models.Announcement
import jp.ne.alravel.sasanqua.models.Notice
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list.NoticeForAppAnnouncementCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list.NoticeForAppCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list.NoticeForAppEmptyCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list.NoticeForAppNotificationCellModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

/**
 * State of the app notice tab: which list is shown (notifications or announcements), both lists as
 * loaded (null until loaded or after a failure), the read marks of the notices, and the rows built
 * from them.
 */
class NoticeForAppViewModel {
    val viewTypeSelect = EnumSelectViewModel(NoticeForAppViewType.values())
    val notificationsSubject: BehaviorSubject<RxOptional<List<Notice>>> = createOptionalSubject()
    val announcementsSubject: BehaviorSubject<RxOptional<List<Announcement>>> = createOptionalSubject()
    private val readNotices: BehaviorSubject<List<Pair<String, NoticeCategory>>> = BehaviorSubject.createDefault(emptyList())
    val listItems = SectionedBindingListViewModel<NoticeForAppCellModel>()

    fun setCategoryPairs(pairs: List<Pair<String, NoticeCategory>>) = readNotices.onNext(pairs)

    /**
     * Keeps the rows in step with the selected list. A list that is loaded but empty shows the
     * empty message; a list not loaded yet shows nothing.
     */
    fun bindList2(): Disposable =
        Observable.combineLatest(
            viewTypeSelect.selectedItem, notificationsSubject, announcementsSubject, readNotices
        ) { type, notices, announcements, read ->
            when (type.value) {
                NoticeForAppViewType.ANNOUNCEMENT -> announcements.value?.let { list ->
                    list.map { NoticeForAppAnnouncementCellModel(it) }
                        .ifEmpty { listOf(NoticeForAppEmptyCellModel(R.string.M1101)) }
                }
                else -> notices.value?.let { list ->
                    list.map { notice ->
                        NoticeForAppNotificationCellModel(notice, read.any { it.first == notice.originalId && it.second == notice.category })
                    }.ifEmpty { listOf(NoticeForAppEmptyCellModel(R.string.M1100)) }
                }
            } ?: emptyList<NoticeForAppCellModel>()
        }.subscribe { listItems.setItems(it) }
}
