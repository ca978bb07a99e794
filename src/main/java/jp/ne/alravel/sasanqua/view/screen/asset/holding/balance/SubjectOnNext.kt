package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import io.reactivex.subjects.BehaviorSubject

// Reference to the subject's onNext, passing each value on.
internal class SubjectOnNext(private val receiver: BehaviorSubject<Boolean>) : (Boolean) -> Unit {
    /**
     * Every value, true or false, is forwarded unchanged and none is filtered.
     */
    override fun invoke(p0: Boolean) {
        receiver.onNext(p0)
    }
}
