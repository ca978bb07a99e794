/*
 * Observer for detail-price updates that writes the QuickDetailPrice of each received pair into
 * the stock quote view model and ignores the pair's string key.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice

internal class DomesticStockDetailPresenterSubscribeDetailAction(
    private val presenter: DomesticStockDetailPresenter
) : (Pair<String, QuickDetailPrice>) -> Unit {
    override fun invoke(stockAndDetailPricePair: Pair<String, QuickDetailPrice>) {
        presenter.viewModel.stockQuoteViewModel.update(stockAndDetailPricePair.second)
    }
}
