/*
 * Base presenter for the stock order entry screen, with the actual loading left to subclasses
 * through loadData and loadDataTransactional. It watches the market-type picker and, when the user
 * changes market, reloads the stock for the new exchange behind a loading indicator. If that
 * reload fails, it reverts the picker. The view model's isTradingPowerLoaded flag links these
 * steps: the error handler sets it, so the selection that the revert itself causes is dropped
 * instead of starting another reload. onViewReady starts the picker listener, whose subscription
 * goes into destroyViewDisposable.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.TradeStock
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.dependencyOn
import simplex.laguna.ui.rx.useEffect

abstract class StockOrderEntryPresenter(
    private val vm: StockOrderEntryViewModel,
    val router: Navigator?,
    private val apiHandler: ApiLoadingSupport,
    urlOpenable: ExternalUrlOpener,
    kodein: Kodein
) : BaseOrderPresenter(vm, router, apiHandler, urlOpenable, kodein) {

    /**
     * bindLifecycle replaces this; reloadByMarketType adds its subscription to whichever instance
     * is current when it runs.
     */
    private var destroyViewDisposable = CompositeDisposable()

    // Reverts the market type selection to the current market type when the reload fails.
    open val marketChangeErrorHandler: (Exception) -> Boolean =
        { _ ->
            vm.isTradingPowerLoaded = true
            vm.marketTypeSubject.requireValue().value?.let {
                vm.orderMarketTypePicker.selectItem(it)
            }
            false
        }

    open fun reloadByMarketType() {
        // Pairs each selection with the previous one.
        vm.orderMarketTypePicker.selectedItem.distinctUntilChanged().scan(
            RxOptional<ExchangeType>(null) to RxOptional(null)
        ) { state: Pair<RxOptional<ExchangeType>, RxOptional<ExchangeType>>, selected: RxOptional<ExchangeType> ->
            state.second to selected
        }.subscribe { selectedPair ->
            if (vm.isMarginAvailable) return@subscribe

            // This is a one-shot skip that consumes the flag and drops this single event.
            if (vm.isTradingPowerLoaded) {
                vm.isTradingPowerLoaded = false
                return@subscribe
            }

            if (selectedPair.first.value == null) return@subscribe
            val selectedMarketType = selectedPair.second.value ?: return@subscribe
            // Nothing is reloaded until a trade stock with a code is known.
            vm.tradeStockSubject.requireValue().value?.stockCode?.let { stockCode ->
                reloadStockInfoByMarketType(
                    stockCode,
                    selectedMarketType
                )
            }
        }.addTo(destroyViewDisposable)
    }

    open fun reloadStockInfoByMarketType(
        code: String,
        selected: ExchangeType
    ) {
        apiHandler.withLoading(
            key = "BaseOrderFragmentUI:LoadingContent",
            userErrorHandler = marketChangeErrorHandler
        ) {
            // If loadDataTransactional throws, the clear and the market-type publish below are
            // skipped, so the old market stays current.
            vm.isExpDateLoaded = false
            loadDataTransactional(code, selected)
            vm.onClear()
            vm.marketTypeSubject.onNextOptional(selected)
        }
    }

    // type-specific

    abstract suspend fun loadDataTransactional(code: String, exchangeType: ExchangeType)

    override fun bindLifecycle(lifecycle: Lifecycle) {
        destroyViewDisposable = lifecycle.disposeOnDestroy()
        lifecycle.useEffect(
            { destroyViewDisposable },
            dependencies = emptyList()
        )
        // subscribeDetail is registered with tradeStockSubject as its dependency.
        lifecycle.useEffect(
            { subscribeDetail() },
            dependencies = listOf(vm.tradeStockSubject.dependencyOn())
        )
    }

    override fun onViewReady() {
        super.onViewReady()
        // The market-type listener starts once the view is ready.
        reloadByMarketType()
    }

    open fun onUnbind() {
    }

    open fun onReset() {
    }

    /** The chart and order-book buttons of the entry form: onUnbind opens the chart, onReset the order book. */
    fun showChart() = onUnbind()
    fun showOrderBook() = onReset()

    open suspend fun pullRefreshAsync(
        scope: CoroutineScope,
        tradeStock: TradeStock?
    ): Deferred<Unit> = apiHandler.withLoadingDeferred(
        scope,
        blockView = false,
        userErrorHandler = errorHandler
    ) {
        // The flag is set before the null checks, so it is set even when the stock has no code or
        // exchange and nothing loads.
        vm.isExpDateLoaded = true
        val stockCode = tradeStock?.stockCode ?: return@withLoadingDeferred
        val exchange = tradeStock.exchange ?: return@withLoadingDeferred
        loadData(
            stockCode,
            exchange
        )
    }

    abstract suspend fun loadData(
        code: String,
        exchangeType: ExchangeType
    )

    fun openDepositWithdrawal() {
        // With no router, nothing is shown.
        this.router?.showModal("modal/deposit_withdrawal")
    }

    /**
     * The fragment calls this from onResume, so the view model is refreshed on every resume.
     */
    open fun fetchPowerInfo() {
        apiHandler.withLoading(key = "fetch") {
            vm.refresh()
        }
    }
}
