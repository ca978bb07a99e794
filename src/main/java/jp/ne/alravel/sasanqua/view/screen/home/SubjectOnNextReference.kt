/*
 * Function wrapper that pushes each Boolean into a BehaviorSubject, which keeps the latest value
 * for new subscribers.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import io.reactivex.subjects.BehaviorSubject

internal class SubjectOnNextReference(
    private val subject: BehaviorSubject<Boolean>
) : (Boolean) -> Unit {

    override operator fun invoke(p1: Boolean) = subject.onNext(p1)
}
