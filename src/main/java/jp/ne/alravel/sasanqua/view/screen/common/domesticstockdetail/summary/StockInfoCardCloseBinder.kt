/*
 * Lays out the stock info card detail area inside the closeCard container and wires its action to
 * StockInfoCardCloseAction, so opening details goes through the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.view.ViewGroup
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.layoutStockInfoCardOpenDetailArea
import simplex.laguna.core.rx.RxOptional

/**
 * closeCard 側の銘柄情報カードの詳細エリアを設定します。
 */
internal class StockInfoCardCloseBinder(
    private val closeCard: BehaviorSubject<RxOptional<CyveTraCellModel>>,
    private val disposable: CompositeDisposable,
    private val ui: DomesticStockDetailSummaryUI,
    private val model: CyveTraCellModel
) : (ViewGroup) -> Unit {

    override operator fun invoke(it: ViewGroup) {
        // The third argument is false here and true in StockInfoCardOpenBinder. Apart from the
        // subject and the action, it is the only difference between how the two sides call the
        // shared layout function.
        it.layoutStockInfoCardOpenDetailArea(closeCard, disposable, false, StockInfoCardCloseAction(ui, model, closeCard))
    }
}
