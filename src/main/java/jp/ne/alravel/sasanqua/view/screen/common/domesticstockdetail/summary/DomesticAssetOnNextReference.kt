/*
 * Wraps a BehaviorSubject as a Boolean callback and emits each value passed in to the subject.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import io.reactivex.subjects.BehaviorSubject

internal class DomesticAssetOnNextReference(private val receiver: BehaviorSubject<Boolean>) : (Boolean) -> Unit {

    override operator fun invoke(p0: Boolean) {
        receiver.onNext(p0)
    }
}
