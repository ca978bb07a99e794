/*
 * Builds three deferred tasks in the given scope, each running one presenter request (trading
 * regulation, stock price, delivery position) through the mixin's loading helper under its own key
 * with blockView false. invoke then waits for all of them, so no result is left pending when it
 * fails.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import kotlinx.coroutines.CoroutineScope

internal class DeliverySelectionRefreshCoroutine(
    private val presenter: DeliverySelectionPresenter,
    private val scope: CoroutineScope
) {
    suspend operator fun invoke() {
        val tasks = listOf(
            presenter.mixin.withLoadingDeferred(scope, blockView = false, key = "DeliverySelectionPresenter:loadingTradingRegulationKey") { presenter.tradingRegulationRequest() },
            presenter.mixin.withLoadingDeferred(scope, blockView = false, key = "DeliverySelectionPresenter:loadingStockPriceKey") { presenter.stockPriceRequest() },
            presenter.mixin.withLoadingDeferred(scope, blockView = false, key = "DeliverySelectionPresenter:loadingDeliveryPositionKey") { presenter.deliveryPositionRequest() }
        )
        // Await every task before failing, then rethrow the first error.
        val errors = mutableListOf<Exception>()
        tasks.forEach {
            try {
                it.await()
            } catch (e: Exception) {
                errors.add(e)
            }
        }
        if (errors.isNotEmpty()) {
            // The error thrown is the first in list order, not the first to happen. For example,
            // if the stock price and delivery position tasks both fail, the stock price error is
            // thrown and the other is dropped.
            throw errors.first()
        }
    }
}
