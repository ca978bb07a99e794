package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import io.reactivex.subjects.BehaviorSubject as a_2

/**
 * Passes every loading flag to the subject unchanged, with no filtering or deduplication.
 */
internal class EsopLoadingViewObserver(private val subject : a_2<Boolean>):(Boolean) -> Unit{

    override fun invoke(loading: Boolean) {
        subject.onNext(loading)
    }

}
