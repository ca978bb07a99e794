/*
 * Drives an order book screen by pushing stock details into OrderBookViewModel subjects, feeding
 * live quote prices into the view model, loading the asset summary and returning a tapped price as
 * a modal result. onLoad registers two lifecycle effects. One picks a price source: a direct
 * StockDetailPriceSubscriber subscription, or the parent QuickDetailChannelViewModel stream when
 * one is injected. The other loads the asset summary through StockAssetSummaryCache.
 * updateOrderBook supplies the stock code and flags that the summary request, price taps and
 * regulation modal read. A tap stores the price, sends it through the modal delegate, records a
 * tracking event and dismisses.
 */
package jp.ne.alravel.sasanqua.view.screen.orderbook

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.repository.AssetRepository
import jp.ne.alravel.sasanqua.service.StockAssetSummaryCache
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailChannelViewModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation.TradingRegulationFragment
import simplex.laguna.ui.router.Navigator
import jp.ne.alravel.sasanqua.view.utils.StockDetailPriceSubscriber
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.rx.useEffect
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.generic.instanceOrNull
import java.math.BigDecimal

class OrderBookPresenter(
    override val kodein: Kodein,
    private val vm: OrderBookViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) : KodeinAware {

    private val stockDetailPriceSubscriber: StockDetailPriceSubscriber by instance()
    private val assetRepository: AssetRepository by instance()
    /**
     * Optional parent stream; whether it is present decides which price source onLoad subscribes
     * to.
     */
    private val quickDetailVM: QuickDetailChannelViewModel? by instanceOrNull()
    private val stockAssetSummaryCache: StockAssetSummaryCache by instance()
    private val trackingUtil: TrackingUtil by instance()

    private suspend fun assetSummaryRequest(refresh: Boolean) {
        // Returns without a request when the code wrapper holds null.
        val stockCode = vm.stockCodes.blockingLatestNonNull().value ?: return
        try {
            vm.assetSummary.onNextOptional(
                stockAssetSummaryCache.get(refresh, stockCode) {
                    assetRepository.fetchStockAssetSummary(it)
                }
            )
        } catch (throwable: Exception) {
            // Publish an empty summary before propagating the failure
            vm.assetSummary.onNextOptional(StockAssetSummaryResultV2())
            throw throwable
        }
    }

    private fun dismissWithPrice() {
        // With no stored price nothing is sent, but tracking and dismissal still run.
        vm.orderPrice.currentOptionalValue()?.let { price ->
            modalEventMixinDelegate.sendModalEvent(price)
        }
        this.trackPriceSelection()
        router?.dismiss()
    }

    private fun selectPrice(price: BigDecimal) {
        // The price is written first because dismissWithPrice reads it back from orderPrice.
        vm.orderPrice.onNextOptional(price)
        this.dismissWithPrice()
    }

    private fun trackPriceSelection() {
        trackingUtil.trackEventWhenReady(TrackingEvent.tapSelectPriceFromOrderBook())
    }

    private fun subscribeDetail(): Disposable {
        // Drops earlier subscriptions so repeated calls do not stack listeners.
        stockDetailPriceSubscriber.clearAll()
        // Returned at once to the lifecycle effect; the subscription is added inside the loading
        // block, and the container stays empty when no formatted code exists.
        val disposable = CompositeDisposable()
        apiHandler.withLoading(
            key = "OrderBookPresenter:refreshSubscriberKey"
        ) {
            val codes = vm.formattedSymbolAndExchange()
            if (codes != null) {
                stockDetailPriceSubscriber.refreshContext()
                stockDetailPriceSubscriber
                    .subscribe(listOf(codes)) {
                        // Only the second element of the pair, the price, reaches the view model.
                        vm.onQuickDetailPrice(it.second)
                    }
                    .addTo(disposable)
            }
        }
        return disposable
    }

    private fun subscribeDetailFromParentVM(): Disposable? {
        // Yields null when there is no parent view model; emissions whose value is null are
        // skipped.
        return quickDetailVM?.observableQuickDetailPrice?.subscribe { prices ->
            val price = prices.value
            if (price != null) vm.onQuickDetailPrice(price)
        }
    }

    fun onLoad(lifecycle: Lifecycle) {
        // Without a parent view model, subscribe to the price stream directly
        lifecycle.useEffect({
            // Each branch returns the Disposable the effect owns; the empty dependency list keeps
            // the same source for the lifecycle.
            if (quickDetailVM == null) this.subscribeDetail() else this.subscribeDetailFromParentVM()
        }, emptyList())

        lifecycle.useEffect({
            apiHandler.withLoading(
                key = "OrderBookPresenter:loadingAssetSummary"
            ) {
                assetSummaryRequest(false)
            }
            // An empty container is returned because the summary load is not tied to a
            // subscription.
            CompositeDisposable()
        }, emptyList())
    }

    fun onPriceTapped(price: BigDecimal) {
        // Taps are ignored while orders are disabled; updateOrderBook always sets this flag.
        if (vm.orderEnabled.requireValue()) {
            this.selectPrice(price)
        }
    }

    fun showTradingRegulation() {
        // With no code, neither the tracking event nor the modal happens.
        val code = vm.stockCodes.requireValue().value ?: return
        trackingUtil.trackEventWhenReady(TrackingEvent.tapRegulatoryInformation(code))

        router?.showModal(
            path = "modal/trading_regulation",
            param = mapOf(
                TradingRegulationFragment.getTag() to vm.tradingRegulations.requireValue()
            ),
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    fun updateOrderBook(
        name: String?,
        code: String?,
        exchange: ExchangeType?,
        bestExchangeType: ExchangeType?,
        market: String?,
        orderFlag: Boolean?,
        orderPriceType: OrderPriceType?,
        tradingRegulations: List<TradingRegulation>?
    ) {
        // Wrapping in RxOptional lets null values still be emitted and clear earlier ones.
        vm.stockName.onNext(RxOptional(name))
        vm.stockCodes.onNext(RxOptional(code))
        vm.exchange.onNext(RxOptional(exchange))
        vm.bestExchangeType.onNext(RxOptional(bestExchangeType))
        vm.market.onNext(RxOptional(market))

        // Defaults (orders off, LIMIT, empty list) ensure later requireValue reads find a value.
        vm.orderEnabled.onNext(orderFlag ?: false)
        vm.orderPriceType.onNext(orderPriceType ?: OrderPriceType.LIMIT)
        vm.tradingRegulations.onNext(tradingRegulations ?: emptyList())
    }

    companion object
}
