/*
 * Pushes each Boolean to the wrapped BehaviorSubject. MarginAssetOnNext has the same body and
 * differs only in its type.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import io.reactivex.subjects.BehaviorSubject

internal class MarketOnNext constructor(
        private val receiver: BehaviorSubject<Boolean>
) : (Boolean) -> Unit {
    override operator fun invoke(p0: Boolean) {
        receiver.onNext(p0)
    }
}
