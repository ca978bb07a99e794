/*
 * Suspending callable that runs the presenter's loadStockDetail, the same call
 * ObserveViewLifecycle3 makes.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

class ReloadAsyncStockDetailRequest(private val presenter: DomesticStockDetailSummaryPresenter) {
    suspend operator fun invoke() {
        presenter.loadStockDetail()
    }
}
