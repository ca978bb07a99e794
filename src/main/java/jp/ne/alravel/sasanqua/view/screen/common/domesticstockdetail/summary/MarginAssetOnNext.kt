/*
 * Forwards each Boolean it is called with to the given BehaviorSubject, which replays the latest
 * value to any new subscriber.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import io.reactivex.subjects.BehaviorSubject

internal class MarginAssetOnNext constructor(
        private val receiver: BehaviorSubject<Boolean>
        ) : (Boolean) -> Unit {
    override operator fun invoke(p0: Boolean) {
        receiver.onNext(p0)
    }
}
