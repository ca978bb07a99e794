/*
 * Turns a String BehaviorSubject into a plain function. Each call emits the value, and the subject
 * replays the latest value to new subscribers.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import io.reactivex.subjects.BehaviorSubject

internal class ForeignStockInfoCellOnNext1(private val receiver: BehaviorSubject<String>) : Function1<String, Unit> {

    override fun invoke(value: String) {
        receiver.onNext(value)
    }
}
