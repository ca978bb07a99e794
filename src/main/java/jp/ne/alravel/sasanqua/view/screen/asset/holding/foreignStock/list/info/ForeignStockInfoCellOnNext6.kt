package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import io.reactivex.subjects.BehaviorSubject as a_2

/**
 * Each Int is handed to receiver.onNext unchanged.
 */
internal class ForeignStockInfoCellOnNext6(private val receiver: a_2<Int>) : Function1<Int, Unit> {

    override fun invoke(value: Int) {
        receiver.onNext(value)
    }
}
