/*
 * Pushes each loading flag into the BehaviorSubject, which replays the latest value to new
 * subscribers.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import io.reactivex.subjects.BehaviorSubject

internal class EsopLoadingViewObserver(private val subject : BehaviorSubject<Boolean>):(Boolean) -> Unit{

    override fun invoke(loading: Boolean) {
        subject.onNext(loading)
    }

}
