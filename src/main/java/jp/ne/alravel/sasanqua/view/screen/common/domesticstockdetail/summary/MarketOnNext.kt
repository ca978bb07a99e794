package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import io.reactivex.subjects.BehaviorSubject as a_2

internal class MarketOnNext constructor(
        private val receiver: a_2<Boolean>
) : (Boolean) -> Unit {
    /**
     * Passes each Boolean straight to receiver; repeated values are emitted too.
     */
    override operator fun invoke(p0: Boolean) {
        receiver.onNext(p0)
    }
}
