/*
 * Forwards each styled Spanned text to the subject, passing the same object on with its spans.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.text.Spanned
import io.reactivex.subjects.BehaviorSubject

private class ContentViewNext4(private val subject: BehaviorSubject<Spanned>) : (Spanned) -> Unit {
    override fun invoke(p1: Spanned) = subject.onNext(p1)
}
