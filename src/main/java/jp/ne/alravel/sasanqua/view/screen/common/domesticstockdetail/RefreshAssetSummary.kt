/*
 * Reloads the asset summary with the force flag true, as refreshRequests does.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

suspend fun refreshAssetSummary(presenter: DomesticStockDetailPresenter) {
    loadAssetSummaryFor(
            presenter = presenter,
            isForce = true
    )
}
