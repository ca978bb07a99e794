package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import io.reactivex.subjects.BehaviorSubject as a_2

/**
 * Passes each Boolean unchanged to receiver.onNext.
 */
internal class DomesticAssetOnNextReference(private val receiver: a_2<Boolean>) : (Boolean) -> Unit {

    override operator fun invoke(p0: Boolean) {
        receiver.onNext(p0)
    }
}
