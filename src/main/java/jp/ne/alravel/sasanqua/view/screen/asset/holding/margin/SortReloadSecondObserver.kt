/*
 * Takes the same two steps as SortReloadObserver on every emission, empty or not: it refreshes the
 * presenter's sort state and then shows the picker.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import jp.ne.alravel.sasanqua.enums.MarginSortType
import simplex.laguna.core.rx.RxOptional

internal class SortReloadSecondObserver(private val presenter: MarginHoldingPresenter) : (RxOptional<out MarginSortType>) -> Unit {
    override fun invoke(optional: RxOptional<out MarginSortType>) {
        presenter.callRefreshSortState()
        presenter.viewModelOf.showPicker.onNext(true)
    }
}
