/*
 * Turns an Int BehaviorSubject into a plain function. Each call emits the number, and the subject
 * replays the latest one to new subscribers.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import io.reactivex.subjects.BehaviorSubject

internal class ForeignStockInfoCellOnNext2(private val receiver: BehaviorSubject<Int>) : Function1<Int, Unit> {

    override fun invoke(value: Int) {
        receiver.onNext(value)
    }
}
