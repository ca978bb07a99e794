/*
 * Wraps a BehaviorSubject as a (Boolean) -> Unit function that forwards each received state
 * through onNext.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import io.reactivex.subjects.BehaviorSubject

internal class GainersOnNextReference(private val subject: BehaviorSubject<Boolean>) : (Boolean) -> Unit {
    override fun invoke(state: Boolean) {
        subject.onNext(state)
    }
}
