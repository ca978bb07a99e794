/*
 * Builds a lifecycle-binding action that loads the asset summary unforced under the presenter's
 * asset-summary loading key, then returns an empty composite.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun assetSummaryLoading(presenter: DomesticStockDetailPresenter): () -> Disposable? {

    return {
        presenter.privateMixin.withLoading(key = presenter.loadingAssetSummaryKey) {
            loadAssetSummaryFor(presenter, false)
        }
        CompositeDisposable()
    }

}
