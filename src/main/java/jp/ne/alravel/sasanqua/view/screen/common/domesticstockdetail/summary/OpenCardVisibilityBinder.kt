/*
 * Binds the openCard container: taps go to the presenter with openCard, while visibility follows
 * closeCard's detailOpened flag directly. This makes it the mirror of CloseCardVisibilityBinder.
 * The subscription joins the shared CompositeDisposable.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.view.ViewGroup
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.utils.setExclusiveOnClick

/**
 * openCard 側のカードのタップ処理を設定し、詳細が展開されているときだけ表示します。
 */
internal class OpenCardVisibilityBinder(
    private val closeCard: BehaviorSubject<RxOptional<CyveTraCellModel>>,
    private val disposable: CompositeDisposable,
    private val ui: DomesticStockDetailSummaryUI,
    private val openCard: BehaviorSubject<RxOptional<CyveTraCellModel>>
) : (ViewGroup) -> Unit {

    override operator fun invoke(it: ViewGroup) {
        it.setExclusiveOnClick(onClick = OpenCardTapAction(ui, openCard))
        // It observes closeCard rather than openCard, so one emission switches both containers at
        // once. An empty optional or a null flag yields false and hides this view; true shows it.
        closeCard
                .mapOptional(OpenDetailOpenedMapper)
                .mapBooleanOrDefault(defaultValue = false)
                .subscribe(it.yogaVisibility())
                .addTo(disposable)
    }
}
