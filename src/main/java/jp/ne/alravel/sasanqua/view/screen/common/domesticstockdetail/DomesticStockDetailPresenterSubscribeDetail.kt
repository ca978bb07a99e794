/*
 * Subscribes to live detail prices for the stock code now shown, and sends each update to
 * DomesticStockDetailPresenterSubscribeDetailAction.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable
import simplex.laguna.core.rx.currentOptionalValue

/**
 * 詳細価格を購読する
 *
 * @param disposable 購読を登録するCompositeDisposable
 */
internal suspend fun DomesticStockDetailPresenter.subscribeDetail(
    disposable: CompositeDisposable
) {
    // When no current code is set, nothing is subscribed or added to the disposable.
    val code = viewModel.stockViewModel.code.currentOptionalValue ?: return

    stockDetailPriceSubscriber.refreshContext()
    // The caller must dispose of the subscription through the given CompositeDisposable.
    stockDetailPriceSubscriber.subscribe(
        keys = listOf(code),
        observer = DomesticStockDetailPresenterSubscribeDetailAction(this)
    ).addTo(disposable)
}
