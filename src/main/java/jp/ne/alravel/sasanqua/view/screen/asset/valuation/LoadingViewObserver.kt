package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import io.reactivex.subjects.BehaviorSubject as a_2

/**
 * Like EsopLoadingViewObserver, this passes each value on unchanged to the subject.
 */
internal class LoadingViewObserver(private val subject : a_2<Boolean>):(Boolean) -> Unit{

    override fun invoke(loading: Boolean) {
        subject.onNext(loading)
    }

}
