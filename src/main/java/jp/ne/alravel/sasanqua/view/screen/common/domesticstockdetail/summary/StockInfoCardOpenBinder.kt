/*
 * Lays out the same detail area inside the openCard container, bound to openCard with the flag set
 * to true. Its action is OpenCardAction, which clears detailOpened and re-emits on closeCard, so
 * closing is handled without calling the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.view.ViewGroup
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.layoutStockInfoCardOpenDetailArea
import simplex.laguna.core.rx.RxOptional

/**
 * openCard 側の銘柄情報カードの詳細エリアを設定します。
 */
internal class StockInfoCardOpenBinder(
    private val openCard: BehaviorSubject<RxOptional<CyveTraCellModel>>,
    private val disposable: CompositeDisposable,
    private val model: CyveTraCellModel,
    private val closeCard: BehaviorSubject<RxOptional<CyveTraCellModel>>
) : (ViewGroup) -> Unit {

    override operator fun invoke(it: ViewGroup) {
        // The model is the one captured at construction, and OpenCardAction changes it in place
        // before emitting it on closeCard.
        it.layoutStockInfoCardOpenDetailArea(openCard, disposable, true, OpenCardAction(model, closeCard))
    }
}
