/*
 * An action invoked from the closeCard detail area that asks the presenter to open details for the
 * model captured at construction, handing over the closeCard subject along with it.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import simplex.laguna.core.rx.RxOptional

/**
 * closeCard 側の銘柄情報カードの詳細エリアの操作をプレゼンターに伝えます。
 */
internal class StockInfoCardCloseAction(
    private val ui: DomesticStockDetailSummaryUI,
    private val model: CyveTraCellModel,
    private val closeCard: BehaviorSubject<RxOptional<CyveTraCellModel>>
) : () -> Unit {

    override operator fun invoke() {
        ui.presenter.openDetail(model, closeCard)
    }
}
