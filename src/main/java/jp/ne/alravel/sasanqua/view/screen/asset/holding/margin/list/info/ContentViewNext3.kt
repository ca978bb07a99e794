/*
 * Passes each string to the subject unchanged; identical strings are still emitted again.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import io.reactivex.subjects.BehaviorSubject

private class ContentViewNext3(private val subject: BehaviorSubject<String>) : (String) -> Unit {
    override fun invoke(p1: String) = subject.onNext(p1)
}
