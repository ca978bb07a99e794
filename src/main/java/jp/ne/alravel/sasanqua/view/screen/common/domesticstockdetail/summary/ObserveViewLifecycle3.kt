/*
 * Suspending callable that runs the presenter's loadStockDetail and returns when it finishes.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

class ObserveViewLifecycle3(private val presenter: DomesticStockDetailSummaryPresenter) {
    suspend operator fun invoke() {
        presenter.loadStockDetail()
    }
}
