package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import io.reactivex.subjects.BehaviorSubject as a_2

/**
 * Each Boolean is handed to receiver.onNext unchanged.
 */
internal class ForeignStockInfoCellOnNext7(private val receiver: a_2<Boolean>) : Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) {
        receiver.onNext(value)
    }
}
