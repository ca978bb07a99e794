/*
 * A click handler for the openCard container that forwards taps to the presenter with the openCard
 * subject, not its current value; the tapped View is ignored.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.view.View
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import simplex.laguna.core.rx.RxOptional

/**
 * openCard 側のカードのタップをプレゼンターに伝えます。
 */
internal class OpenCardTapAction(
    private val ui: DomesticStockDetailSummaryUI,
    private val openCard: BehaviorSubject<RxOptional<CyveTraCellModel>>
) : (View) -> Unit {

    override operator fun invoke(it: View) {
        ui.presenter.onCardTapped(openCard)
    }
}
