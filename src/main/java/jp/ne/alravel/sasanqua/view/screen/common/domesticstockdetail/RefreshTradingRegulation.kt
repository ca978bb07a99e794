/*
 * Runs the trading regulation request, which returns early when regulation is disabled.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

suspend fun refreshTradingRegulation(presenter: DomesticStockDetailPresenter) {
    tradingRegulationRequestFor(
            presenter = presenter
    )
}
