/*
 * Runs on every sort emission, empty or not: it asks the presenter to refresh its sort state, then
 * pushes true to the view model's showPicker.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import jp.ne.alravel.sasanqua.enums.MarginSortType
import simplex.laguna.core.rx.RxOptional

internal class SortReloadObserver(private val presenter: MarginHoldingPresenter) : (RxOptional<out MarginSortType>) -> Unit {
    override fun invoke(optional: RxOptional<out MarginSortType>) {
        presenter.callRefreshSortState()
        presenter.viewModelOf.showPicker.onNext(true)
    }
}
