/*
 * Pushes each boolean into the subject; repeated equal values are still emitted.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import io.reactivex.subjects.BehaviorSubject

private class ContentViewNext15(private val subject: BehaviorSubject<Boolean>) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = subject.onNext(p1)
}
