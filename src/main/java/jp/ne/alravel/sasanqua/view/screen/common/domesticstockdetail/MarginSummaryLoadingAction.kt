/*
 * Builds a binding action that loads the margin summary under the margin loading key only when the
 * asset state requires it. Either way it returns an empty composite.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun marginSummaryLoading(presenter: DomesticStockDetailPresenter): () -> Disposable? {

    return {
        if (presenter.viewModel.asset().isMarginSummaryRequired()) {
            presenter.privateMixin.withLoading(loadingKey = presenter.loadingMarginSummaryKey) {
                marginSummaryRequestFor(presenter)
            }
        }
        CompositeDisposable()
    }

}
