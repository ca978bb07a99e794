/*
 * Holds the home screen's primary and secondary text as BehaviorSubjects of optional strings. Both
 * are created from null, and each later update goes to every subscriber.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createStringOptionalSubject

@RxStateful
class HomeTextSubjectsHolder {
    @RxState
    val primaryTextSubject: BehaviorSubject<RxOptional<String>> = createStringOptionalSubject(null)

    @RxState
    val secondaryTextSubject: BehaviorSubject<RxOptional<String>> = createStringOptionalSubject(null)
}
