/*
 * Adapts a Boolean callback so each value it receives is pushed into the wrapped BehaviorSubject.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import io.reactivex.subjects.BehaviorSubject

internal class DisplayAllSubjectFunction(private val receiver: BehaviorSubject<Boolean>) : Function1<Boolean, Unit> {
    override fun invoke(p0: Boolean): Unit {
        receiver.onNext(p0)
    }
}
