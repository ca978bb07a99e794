/*
 * Lets a screen that owns a QuickDetailChannelViewModel feed it from whichever price source
 * currently has data.
 */
package jp.ne.alravel.sasanqua.view.components.quickstream

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import jp.ne.alravel.sasanqua.models.StockPrice
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.currentOptionalValue

interface QuickDetailOrderComposition {
    val viewModel: QuickDetailChannelViewModel

    /**
     * Each emission from either source re-runs the choice. The update methods never write
     * observableQuickDetailPrice, so subscribing to it causes no feedback loop. The caller must
     * dispose the result.
     */
    fun bindLatestPrice(
        stockPrice: Observable<RxOptional<StockPrice>>
    ): Disposable = Observables.combineLatest(stockPrice, viewModel.observableQuickDetailPrice).subscribe {
        val stockPrice = it.first.value
        val price = it.second.value
        // Use the stock price until a quick detail price with a last price is available
        if (price?.lastPrice == null) {
            viewModel.updateFromStockPrice(stockPrice)
        } else {
            viewModel.updateFromQuickDetailPrice(price)
        }
    }
}
