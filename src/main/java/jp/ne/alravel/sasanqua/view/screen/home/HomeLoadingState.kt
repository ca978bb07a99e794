/*
 * Keeps four BehaviorSubject flags for the home screen: loading, refreshing, error and the
 * first-load notice state. Each starts at a default, and reset pushes those same defaults again so
 * current subscribers see the return to the idle state.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import io.reactivex.subjects.BehaviorSubject

open class HomeLoadingState {

    val loadingSubject = BehaviorSubject.createDefault(false)

    val refreshingSubject = BehaviorSubject.createDefault(false)

    val errorSubject = BehaviorSubject.createDefault(false)

    val noticeStateSubject = BehaviorSubject.createDefault(HomeInitializeNoticeState.NOT_INITIALIZE)

    fun reset() {
        loadingSubject.onNext(false)
        refreshingSubject.onNext(false)
        errorSubject.onNext(false)
        noticeStateSubject.onNext(HomeInitializeNoticeState.NOT_INITIALIZE)
    }

}
