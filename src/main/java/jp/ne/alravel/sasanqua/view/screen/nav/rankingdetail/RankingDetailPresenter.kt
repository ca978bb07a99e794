/*
 * Loads and presents a stock ranking screen, and routes taps on its stock cards. A ranking of up
 * to 20 stocks for the selected ranking type, exchange and market is fetched into the view model.
 * For the price-up and price-down rankings only, it then fetches 5-minute historical data and
 * attaches it to each card. observeViewLifecycle binds effects to the lifecycle: a load that lists
 * the ranking and sort selections as its dependencies, a tap handler that routes each card by the
 * view model's display type, and tracking of later selection changes. applyFilters writes
 * selections into the view model, and reloadAsync runs the same load chain in a scope the caller
 * supplies.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail

import android.content.Context
import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.usecase.getstocklist.GetStockListUseCase
import app.binding.tradingregulation.TradingRegulationUseCase as GetTradingRegulationUseCase
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.enums.StockRankingSortType
import jp.ne.alravel.sasanqua.enums.StockRankingType
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.MarginOrderActionService
import jp.ne.alravel.sasanqua.service.ViewUtilsProvider
import jp.ne.alravel.sasanqua.service.showMarginOrderNotAvailableDialog
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.RankingDetailStockCardModel
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.stockRankingEvent
import jp.ne.alravel.sasanqua.view.utils.stockRankingSortEvent
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.ui.rx.dependencyOf
import simplex.laguna.ui.rx.useEffect
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import java.io.IOException
import java.util.concurrent.CancellationException

class RankingDetailPresenter(
    override val kodein: Kodein,
    private val vm: RankingDetailViewModel,
    override val apiHandler: ApiLoadingSupport,
    override val router: Navigator?,
    private val regulationDialogId: String
) : KodeinAware, ViewUtilsProvider {

    companion object {}
    /**
     * Each dependency is resolved from kodein lazily, on first access.
     */
    private val stockRepository by instance<StockRepository>()
    private val getStockListUseCase by instance<GetStockListUseCase>()
    private val stockOrderRouter by instance<StockOrderRouter>()
    override val getTradingRegulation by instance<GetTradingRegulationUseCase>()
    override val trackingUtil by instance<TrackingUtil>()
    private val context by instance<Context>()
    private val marginOrderActionService by instance<MarginOrderActionService>()
    private val marginOrderRouter by instance<MarginOrderRouter>()

    /**
     * Used both to request historical data and to pick the matching series out of the result, so
     * the two always agree.
     */
    private val interval: IntervalType = IntervalType.MINUTE_5

    /**
     * Does nothing without a router. The account-code check runs under a loading indicator; a code
     * that fails it shows the not-available dialog under regulationDialogId instead of navigating.
     */
    private fun showMarginOrderBuyEntry(code: String) {
        val navigator = router ?: return
        apiHandler.withLoading(true) {
            val isValidCode = marginOrderActionService.isValidAccountCode(code)
            if (isValidCode) {
                marginOrderRouter.navigateMarginBuyEntry(
                    context = context,
                    code = code,
                    handler = apiHandler,
                    router = navigator,
                    showModal = false
                )
            } else {
                showMarginOrderNotAvailableDialog(
                    context = context,
                    dialogId = regulationDialogId,
                    code = code
                )
            }
        }
    }

    /**
     * Same flow as the buy entry, but the code is checked with isValidBranchCode.
     */
    private fun showMarginOrderSellEntry(code: String) {
        val navigator = router ?: return
        apiHandler.withLoading(true) {
            val isValidCode = marginOrderActionService.isValidBranchCode(code)
            if (isValidCode) {
                marginOrderRouter.navigateMarginSellEntry(
                    context = context,
                    code = code,
                    handler = apiHandler,
                    router = navigator,
                    showModal = false
                )
            } else {
                showMarginOrderNotAvailableDialog(
                    context = context,
                    dialogId = regulationDialogId,
                    code = code
                )
            }
        }
    }

    private fun openDomesticStockDetail(code: String, type: ExchangeType?, name: String?) {
        val parameters = mapOf(
            "code" to code,
            "exchange" to type,
            "name" to name,
            "initialInterval" to IntervalType.MINUTE_5
        )
        // With a null router this silently does nothing.
        router?.navigate("nav/domestic_stock_detail", parameters)
    }

    private fun openStockOrder(
        code: String,
        context: Context
    ) {
        // Does nothing without a router.
        val navigator = router ?: return
        stockOrderRouter.navigateBuyEntry(
            context,
            code,
            null,
            apiHandler,
            navigator,
            false
        )
    }

    /**
     * A tap is ignored if the card lacks a code or exchange, or if no display type is set yet.
     * Display types not listed below also do nothing.
     */
    private fun handleStockCardTap(model: RankingDetailStockCardModel, context: Context) {
        val code = model.code ?: return
        val exchange = model.exchangeType ?: return
        val type = vm.displayType.value ?: return
        when (type) {
            DisplayType.SEARCH -> {
                openDomesticStockDetail(code, exchange, model.shortName)
            }
            DisplayType.TRADE -> {
                openStockOrder(code, context)
            }
            DisplayType.TRADE_MARGIN_OPEN_BUY -> {
                showMarginOrderBuyEntry(code)
            }
            DisplayType.TRADE_MARGIN_OPEN_SELL -> {
                showMarginOrderSellEntry(code)
            }
            else -> { }
        }
    }

    /**
     * Blocks until a selected ranking item exists, and returns if its value is null. Historical
     * data is loaded only after the ranking, because it is attached to the cards that the ranking
     * load creates. Any failure ends the chain quietly; a ranking failure has already shown the
     * empty state.
     */
    private suspend fun loadRankingThenHistorical(
        scope: CoroutineScope
    ) {
        val rankingType = vm.rankingTypeSelect.selectedItem.blockingLatestNonNull().value ?: return
        try {
            loadRankingDeferred(scope).await()
            when (rankingType) {
                StockRankingType.PRICE_UP, StockRankingType.PRICE_DOWN -> {
                    loadStockInfoDeferred(scope).await()
                }
                else -> { }
            }
        } catch (e: Exception) {
            //nop
        }
    }

    /**
     * Builds the request only from cards that have both a code and an exchange. For example, cards
     * (1301, code-less) request just [1301]. With no such cards, no request is made.
     */
    private suspend fun loadStockInfo(
        cellModels: List<RankingDetailStockCardModel>
    ) {
        val codes = mutableListOf<Pair<String, ExchangeType>>()
        cellModels.forEach { model ->
            val code = model.code
            val exchange = model.exchangeType
            if (code != null && exchange != null) {
                codes.add(code to exchange)
            }
        }
        if (codes.isEmpty()) return
        val result = getStockListUseCase(Pair(interval, codes))
        // Each card is matched to a result by code and exchange, then to the series for interval.
        // A card with no match keeps the data it already had.
        cellModels.forEach { model ->
            result.find {
                model.code == it.code && model.exchangeType == it.exchange
            }?.let { data ->
                data.intervalHistoricalData?.find { it.intervalType == interval }?.let { data1 ->
                    model.setHistoricalData(data1.historicalData)
                }
            }
        }
    }

    /**
     * 表示ライフサイクルの監視を構成する。
     */
    fun observeViewLifecycle(lifecycle: Lifecycle, context: Context?) {
        // Reruns the load chain with the ranking and sort selections as dependencies. It holds no
        // subscription, so an empty CompositeDisposable is returned.
        lifecycle.useEffect({
            apiHandler.withLoading {
                loadRankingThenHistorical(this@withLoading)
            }
            CompositeDisposable()
        }, listOf(
            vm.rankingTypeSelect.selectedItem.dependencyOf(),
            vm.sortTypeSelect.selectedItem.dependencyOf()
        ))

        lifecycle.useEffect({
            // Without a context, card taps are received but ignored.
            vm.items.cellEvents.subscribe { event ->
                val target = event.target
                when (target) {
                    is RankingDetailStockCardModel -> {
                        if (context != null) {
                            handleStockCardTap(target, context)
                        }
                    }
                }
            }
        }, emptyList())

        lifecycle.useEffect({
            // skip(1) drops the first emitted value, so only later selections are tracked; items
            // with a null value are not tracked.
            vm.rankingTypeSelect.selectedItem.skip(1).subscribe {
                val item = it.value ?: return@subscribe
                trackingUtil.trackEventWhenReady(
                    TrackingEvent.stockRankingEvent(this@RankingDetailPresenter.context, item)
                )
            }
        }, emptyList())

        lifecycle.useEffect({
            // Mirrors the ranking tracking for the sort selection.
            vm.sortTypeSelect.selectedItem.skip(1).subscribe {
                val item = it.value ?: return@subscribe
                trackingUtil.trackEventWhenReady(
                    TrackingEvent.stockRankingSortEvent(this@RankingDetailPresenter.context, item)
                )
            }
        }, emptyList())
    }

    /**
     * Pushes the three selections into the view model; the load effect above depends on the first
     * two.
     */
    fun applyFilters(
        rankingType: StockRankingType,
        sortType: StockRankingSortType,
        displayType: DisplayType
    ) {
        vm.rankingTypeSelect.selectItem(rankingType)
        vm.sortTypeSelect.selectItem(sortType)
        vm.displayType.onNext(displayType)
    }

    private suspend fun loadRankingDeferred(
        scope: CoroutineScope
    ): Deferred<Unit> {
        return apiHandler.withLoadingDeferred(
            scope,
            key = "RankingDetailPresenter:loadRankingKey"
        ) {
            try {
                // A missing ranking type is turned into an IOException, so it takes the same
                // empty-state path as a failed fetch.
                val type = vm.rankingTypeSelect.selectedValue ?: throw IOException()
                val exchangeType = vm.exchangeType.blockingLatestNonNull().value
                val marketType = vm.market.blockingLatestNonNull().value
                // The ranking fetch always requests at most 20 stocks.
                val result = stockRepository.fetchStockRanking(
                    rankingType = type,
                    exchange = exchangeType,
                    market = marketType,
                    limit = 20
                )
                // A null or empty stock list shows the empty state, not an empty list.
                if (result.stocks.isNullOrEmpty()) {
                    vm.showEmptyState()
                } else {
                    vm.updateStocks(
                        result.stocks
                    )
                }
            } catch (e: Exception) {
                // The error is rethrown after the empty state is shown, so the awaiting chain
                // skips the historical load.
                vm.showEmptyState()
                throw e
            }
        }
    }

    /**
     * Historical data is optional: fetch errors are swallowed, so the ranking stays on screen.
     * Cancellation is rethrown so that the coroutine still stops. On the JVM, coroutine
     * cancellation is java.util.concurrent.CancellationException.
     */
    private suspend fun loadStockInfoDeferred(
        scope: CoroutineScope
    ): Deferred<Unit> {
        return apiHandler.withLoadingDeferred(
            scope,
            key = "RankingDetailPresenter:loadStockInfoKey"
        ) {
            try {
                // Only stock card models among the current items are considered.
                val cellModels = vm.items.currentItems.filterIsInstance<RankingDetailStockCardModel>()
                loadStockInfo(cellModels)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                //nop
            }
        }
    }

    /**
     * The returned Deferred completes when the chain ends. Load errors are swallowed inside the
     * chain, so they do not make it fail.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        return scope.async {
            loadRankingThenHistorical(this)
        }
    }
}
