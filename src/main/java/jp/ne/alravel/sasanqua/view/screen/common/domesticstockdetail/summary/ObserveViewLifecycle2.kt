/*
 * Suspending callable that runs the presenter's loadStockPrice and returns when it finishes.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

class ObserveViewLifecycle2(private val presenter: DomesticStockDetailSummaryPresenter) {
    suspend operator fun invoke() {
        presenter.loadStockPrice()
    }
}
