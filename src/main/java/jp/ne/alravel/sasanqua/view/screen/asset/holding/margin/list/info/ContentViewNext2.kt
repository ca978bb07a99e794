/*
 * Forwards each integer to the subject, which then replays it to new subscribers.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import io.reactivex.subjects.BehaviorSubject

private class ContentViewNext2(private val subject: BehaviorSubject<Int>) : (Int) -> Unit {
    override fun invoke(p1: Int) = subject.onNext(p1)
}
