package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import io.reactivex.subjects.BehaviorSubject as a_2

internal class MarginAssetOnNext constructor(
        private val receiver: a_2<Boolean>
        ) : (Boolean) -> Unit {
    /**
     * Forwards every value, true or false, to receiver without filtering or dedup.
     */
    override operator fun invoke(p0: Boolean) {
        receiver.onNext(p0)
    }
}
