package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import io.reactivex.disposables.Disposable

/**
 * Returns null rather than a Disposable, so callers get nothing to dispose for this action.
 */
fun tradingRegulationLoading(presenter: DomesticStockDetailPresenter): () -> Disposable? {

    return {
        presenter.privateMixin.withLoading(loadingKey = presenter.loadingTradingRegulationKey) {
            viewModelOf(presenter).run {
                // Which dialog opens depends only on whether the state already holds a trade
                // regulation.
                if (state().containsTradeRegulation()) {
                    showInformationDisclosureResultDialog()
                } else {
                    showInformationDisclosureDialog()
                }
            }
        }
        null
    }

}
