/*
 * Suspending callable that runs the presenter's loadHistoricalData and returns when it finishes.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

class ObserveViewLifecycle1(private val presenter: DomesticStockDetailSummaryPresenter) {
    suspend operator fun invoke() {
        presenter.loadHistoricalData()
    }
}
