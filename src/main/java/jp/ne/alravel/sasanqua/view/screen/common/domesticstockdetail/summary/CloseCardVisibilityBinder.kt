/*
 * Binds the closeCard container: it installs an exclusive tap handler and shows the view only
 * while the card model's detailOpened flag is not true. The subscription is added to the shared
 * CompositeDisposable and lives until that container is cleared or disposed.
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
import simplex.laguna.core.rx.negate
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.utils.setExclusiveOnClick

/**
 * closeCard 側のカードのタップ処理を設定し、詳細が展開されていないときだけ表示します。
 */
internal class CloseCardVisibilityBinder(
    private val closeCard: BehaviorSubject<RxOptional<CyveTraCellModel>>,
    private val disposable: CompositeDisposable,
    private val ui: DomesticStockDetailSummaryUI
) : (ViewGroup) -> Unit {

    override operator fun invoke(it: ViewGroup) {
        it.setExclusiveOnClick(onClick = CloseCardTapAction(ui, closeCard))
        // With defaultValue false, a missing model or a null flag counts as closed, so negate
        // turns it into true and the view is shown; only detailOpened = true hides this container.
        closeCard
                .mapOptional(DetailOpenedMapper)
                .mapBooleanOrDefault(defaultValue = false)
                .negate()
                .subscribe(it.yogaVisibility())
                .addTo(disposable)
    }
}
