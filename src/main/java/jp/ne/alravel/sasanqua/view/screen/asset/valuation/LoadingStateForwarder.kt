package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import io.reactivex.subjects.BehaviorSubject as a_2

internal class LoadingStateForwarder(private val subject: a_2<Boolean>) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Each loading flag is passed on unchanged as the subject's next value.
        subject.onNext(p1)
    }
}
