/*
 * Starts the trading-regulation, stock-price and settlement-position requests through
 * presenter.mixin.withLoadingDeferred, each under its own loading key, before awaiting any of
 * them. It then waits for all three and throws one collected exception if any failed.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.settlementselection

import kotlinx.coroutines.CoroutineScope

internal class RefreshDeferredLoader(private val presenter: SettlementSelectionPresenter, private val scope: CoroutineScope) {

    suspend fun load() {
        val taxDefer = presenter.mixin.withLoadingDeferred(
            this.scope,
            key = "SettlementSelectionPresenter:loadingTradingRegulationKey"
        ) { presenter.tradingRegulationRequest() }

        val stockDefer = presenter.mixin.withLoadingDeferred(
            this.scope,
            key = "SettlementSelectionPresenter:loadingStockPriceKey"
        ) { presenter.stockPriceRequest() }

        val settlementPositionDefer = presenter.mixin.withLoadingDeferred(
            this.scope,
            key = "SettlementSelectionPresenter:loadingSettlementPositionKey"
        ) { presenter.settlementPositionRequest() }

        // Await every load, then rethrow the first failure.
        val ps = listOf(taxDefer, stockDefer, settlementPositionDefer)
        // Errors are gathered instead of thrown at once, so later deferreds are still awaited. The
        // one rethrown is the first in list order: if stock and position both fail, the stock
        // error is thrown and the position error is dropped.
        val errors = ps.fold(arrayListOf<Exception>()) { acc, defer ->
            try {
                defer.await()
            } catch (e: Exception) {
                acc.add(e)
            }
            acc
        }

        if (errors.isNotEmpty()) {
            throw errors.first()
        }
    }
}
