package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import io.reactivex.disposables.Disposable

/**
 * Returns null rather than a Disposable, so callers get nothing to dispose for this action.
 */
fun tradingRegulationLoading(presenter: DomesticStockDetailPresenter): () -> Disposable? {

    return {
        presenter.privateMixin.withLoading(loadingKey = presenter.loadingTradingRegulationKey) {
            // Loads the stock's regulations; the regulation view model then shows or hides the
            // regulation row.
            tradingRegulationRequestFor(presenter)
        }
        null
    }

}
