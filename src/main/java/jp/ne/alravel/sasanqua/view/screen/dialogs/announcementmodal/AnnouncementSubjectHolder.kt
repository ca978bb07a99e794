/*
 * Shares one announcement stream between the presenter and the view-model extensions. It starts
 * with no value.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.announcementmodal

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.Announcement
import simplex.laguna.core.rx.RxOptional

class AnnouncementSubjectHolder {
    val subject: BehaviorSubject<RxOptional<Announcement>> = BehaviorSubject.create()
}
