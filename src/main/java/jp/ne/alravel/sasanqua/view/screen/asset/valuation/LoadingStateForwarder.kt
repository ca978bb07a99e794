/*
 * Pushes each Boolean it is called with into a BehaviorSubject, so subscribers also get the latest
 * value.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import io.reactivex.subjects.BehaviorSubject

internal class LoadingStateForwarder(private val subject: BehaviorSubject<Boolean>) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        subject.onNext(p1)
    }
}
