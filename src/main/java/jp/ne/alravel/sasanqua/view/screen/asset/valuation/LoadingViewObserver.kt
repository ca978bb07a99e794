/*
 * Forwards each loading flag to the BehaviorSubject, which replays the latest value to
 * subscribers.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import io.reactivex.subjects.BehaviorSubject

internal class LoadingViewObserver(private val subject : BehaviorSubject<Boolean>):(Boolean) -> Unit{

    override fun invoke(loading: Boolean) {
        subject.onNext(loading)
    }

}
