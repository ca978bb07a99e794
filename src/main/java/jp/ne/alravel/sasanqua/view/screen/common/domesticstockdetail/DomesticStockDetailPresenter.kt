package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import jp.ne.alravel.sasanqua.repository.AssetRepository
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.StockDetailPriceSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class DomesticStockDetailPresenter(
    override val kodein: Kodein
) : BasicPresenter<DomesticStockDetailView>(kodein), KodeinAware {

    internal val repository: AssetRepository by instance()

    internal val screenUtility: AnalyticsTracker by instance()

    internal val domesticStockDetailSubscriber: StockDetailPriceSubscriber by instance()

    internal val loadingTradingRegulationKey = "DomesticStockDetailPresenter:loadingTradeRegulationKey"

    internal val loadingAssetSummaryKey = "DomesticStockDetailPresenter:loadingAssetSummary"

    internal val loadingMarginSummaryKey = "DomesticStockDetailPresenter:loadingMarginSummary"

    // Reloads trading regulation, asset summary, margin summary and stock detail one after another,
    // then flips the loading state.
    suspend fun refreshRequests(scope: CoroutineScope) {
        // Each coroutineScope waits for its step and any children it launches before the next step
        // starts; an exception ends the sequence and skips the toggle.
        coroutineScope { refreshTradingRegulation(this@DomesticStockDetailPresenter) }
        coroutineScope { refreshAssetSummary(this@DomesticStockDetailPresenter) }
        coroutineScope { refreshMarginSummary(this@DomesticStockDetailPresenter) }
        coroutineScope { refreshStockDetail(this@DomesticStockDetailPresenter) }
        // Launched in the caller's scope and not awaited, so this function can return before the
        // toggle runs.
        scope.launch { toggleLoadingState() }
    }

}
