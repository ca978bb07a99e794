/*
 * Suspending callable that runs the presenter's loadStockPrice, the same call
 * ObserveViewLifecycle2 makes.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

class ReloadAsyncStockPriceRequest(private val presenter: DomesticStockDetailSummaryPresenter) {
    suspend operator fun invoke() {
        presenter.loadStockPrice()
    }
}
