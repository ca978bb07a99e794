package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import io.reactivex.subjects.BehaviorSubject as a_2

/**
 * Pushes each received flag into the subject unchanged, one emission per call.
 */
private class ContentViewNext17(private val subject: a_2<Boolean>) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = subject.onNext(p1)
}
