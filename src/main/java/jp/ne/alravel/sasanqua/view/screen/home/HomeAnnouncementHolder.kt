/*
 * Holds the home screen's announcement list as an optional BehaviorSubject, so a new subscriber
 * first gets the latest value held. The private setter means only this class can swap the subject
 * itself; other code pushes values into it.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.Announcement
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createOptionalSubject

@RxStateful
class HomeAnnouncementHolder {

    @RxState
    var announcements: BehaviorSubject<RxOptional<List<Announcement>>> =
        createOptionalSubject()
        private set

}
