/*
 * Runs the margin summary request directly, with no margin-required check.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

suspend fun refreshMarginSummary(presenter: DomesticStockDetailPresenter) {
    marginSummaryRequestFor(
            presenter = presenter
    )
}
