/*
 * Sends each Boolean it receives into a BehaviorSubject. The subject holds the most recent value
 * and replays it to anyone who subscribes later.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import io.reactivex.subjects.BehaviorSubject

internal class ForeignStockInfoCellOnNext13(private val receiver: BehaviorSubject<Boolean>) : Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) {
        receiver.onNext(value)
    }
}
