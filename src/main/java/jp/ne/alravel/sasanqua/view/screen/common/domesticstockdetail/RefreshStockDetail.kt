/*
 * Runs the stock detail request, which needs both code and exchange.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

suspend fun refreshStockDetail(presenter: DomesticStockDetailPresenter) {
    stockDetailRequestFor(
            presenter = presenter
    )
}
