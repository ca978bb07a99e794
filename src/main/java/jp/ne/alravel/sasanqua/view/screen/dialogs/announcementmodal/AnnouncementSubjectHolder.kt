package jp.ne.alravel.sasanqua.view.screen.dialogs.announcementmodal

import io.reactivex.subjects.BehaviorSubject as a_2
import jp.ne.alravel.sasanqua.models.Announcement
import simplex.laguna.core.rx.RxOptional

/**
 * Holds the current announcement. An empty RxOptional means none is loaded.
 */
class AnnouncementSubjectHolder {
    val subject: a_2<RxOptional<Announcement>> = a_2.create()
}
