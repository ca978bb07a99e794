/*
 * Suspending callable that runs the presenter's loadHistoricalData, the same call
 * ObserveViewLifecycle1 makes.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

class ReloadAsyncHistoricalRequest(private val presenter: DomesticStockDetailSummaryPresenter) {
    suspend operator fun invoke() {
        presenter.loadHistoricalData()
    }
}
