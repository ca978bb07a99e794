/*
 * A click handler that forwards a tap to the presenter with the closeCard subject itself, not a
 * snapshot of its value; the tapped View is ignored.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.view.View
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import simplex.laguna.core.rx.RxOptional

/**
 * closeCard 側のカードのタップをプレゼンターに伝えます。
 */
internal class CloseCardTapAction(
    private val ui: DomesticStockDetailSummaryUI,
    private val closeCard: BehaviorSubject<RxOptional<CyveTraCellModel>>
) : (View) -> Unit {

    override operator fun invoke(it: View) {
        ui.presenter.onCardTapped(closeCard)
    }
}
