/*
 * Builds three deferred loads through presenter.mixin.withLoadingDeferred on the given scope
 * (trading regulation, stock price and receipt position), each under its own loading key, then
 * awaits them in list order. Failures are gathered instead of stopping the loop, so every load is
 * awaited before run throws.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection

import kotlinx.coroutines.CoroutineScope

private class ReceiptSelectionRefreshTask(
    private val presenter: ReceiptSelectionPresenter,
    private val scope: CoroutineScope
) {
    suspend fun run() {
        val deferredList = listOf(
            presenter.mixin.withLoadingDeferred(
                scope,
                key = "ReceiptSelectionPresenter:loadingTradingRegulationKey"
            ) { presenter.tradingRegulationRequest() },
            presenter.mixin.withLoadingDeferred(
                scope,
                key = "ReceiptSelectionPresenter:loadingStockPriceKey"
            ) { presenter.stockPriceRequest() },
            presenter.mixin.withLoadingDeferred(
                scope,
                key = "ReceiptSelectionPresenter:loadingReceiptPositionKey"
            ) { presenter.receiptPositionRequest() }
        )

        // Await every load, then rethrow the first failure
        val errors = mutableListOf<Exception>()
        for (i in deferredList) {
            try { i.await() } catch (e: Exception) { errors.add(e) }
        }

        if (errors.isNotEmpty()) {
            // Only the first error in list order is rethrown and the rest are dropped; with no
            // errors run simply returns.
            throw errors.first()
        }
    }
}
