package jp.ne.alravel.sasanqua.view.screen.home

import io.reactivex.subjects.BehaviorSubject

/**
 * Where the modals shown after login on the home screen (login method, margin account, customer
 * card, announcements) have got to. One per app; each login starts it over.
 */
class HomeInitializeNoticeStateHolder {
    val noticeStateSubject: BehaviorSubject<HomeInitializeNoticeState> =
        BehaviorSubject.createDefault(HomeInitializeNoticeState.NOT_INITIALIZE)

    fun noticeState(): BehaviorSubject<HomeInitializeNoticeState> = noticeStateSubject

    fun reset() {
        noticeStateSubject.onNext(HomeInitializeNoticeState.NOT_INITIALIZE)
    }
}
