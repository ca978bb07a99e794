package jp.ne.alravel.sasanqua.view.screen.home

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject

/**
 * The follow shortcut in the home toolbar: whether its icon shows the unread badge.
 */
@RxStateful
class FollowUnreadState {
    @RxState
    val svgIcon: BehaviorSubject<Boolean> = createBooleanSubject(false)
}
