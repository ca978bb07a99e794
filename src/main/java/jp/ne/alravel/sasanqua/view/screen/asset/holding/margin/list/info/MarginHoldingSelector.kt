package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import simplex.laguna.core.rx.RxOptional

private class MarginHoldingSelector(private val cell: MarginInfoCell) :
    (RxOptional<out MarginHoldingType>) -> Unit {
    override fun invoke(p1: RxOptional<out MarginHoldingType>) {
        // An empty optional leaves the selection as it is.
        p1.value?.let { cell.marginHoldingType.select(it) }
    }
}
