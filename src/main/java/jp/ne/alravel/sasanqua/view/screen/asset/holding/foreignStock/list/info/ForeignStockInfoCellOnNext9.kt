/*
 * Sends an optional sort type into a BehaviorSubject and forwards the wrapper as it is, without
 * unwrapping it. Because of the out projection, optionals of any ForeignStockHoldingSortType
 * subtype are accepted, and the subject replays the latest one to new subscribers.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.ForeignStockHoldingSortType
import simplex.laguna.core.rx.RxOptional

internal class ForeignStockInfoCellOnNext9(private val receiver: BehaviorSubject<RxOptional<out ForeignStockHoldingSortType>>) : Function1<RxOptional<out ForeignStockHoldingSortType>, Unit> {

    override fun invoke(value: RxOptional<out ForeignStockHoldingSortType>) {
        receiver.onNext(value)
    }
}
