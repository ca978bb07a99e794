/*
 * Click handler that ignores the clicked view and hands the margin summary subject to the UI's
 * presenter through setDisposables.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.view.View
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCellModel
import simplex.laguna.core.rx.RxOptional

internal class MarginTradePositionsClick constructor(
        private val ui: DomesticStockDetailSummaryUI,
        private val marginCard: BehaviorSubject<RxOptional<MarginSummaryCellModel>>
) : (View) -> Unit {

    override fun invoke(view: View) {
        // The presenter gets the subject itself, not its current value, and that value is an
        // RxOptional that may be empty.
        ui.presenter.setDisposables(marginCard)
    }
}
