/*
 * Drives a stock chart detail screen by feeding the stock's identity into
 * StockChartDetailViewModel, loading historical bars, asset and margin summaries, streaming live
 * quotes, and routing order and modal actions. setStockDetail pushes values into the view model's
 * subjects, and the effects registered in observeViewLifecycle read those subjects or re-run when
 * they change. The saved chart type and interval are read from ApplicationPropertyRepository when
 * the lifecycle is observed and written back when the user changes them. Order actions enter
 * through handleOrderAction, then private methods read the current code from the view model and
 * either navigate through a router or open a modal.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail

import android.app.Activity
import android.content.Context

import androidx.lifecycle.Lifecycle

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ChartData
import jp.ne.alravel.sasanqua.models.DomesticMarginSummaryResult
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.models.StockHoldingResult
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.models.extensions.toChartBarData
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.AssetRepository
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.HistoricalRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.service.MarginOrderActionService
import jp.ne.alravel.sasanqua.service.StockAssetSummaryCache
import jp.ne.alravel.sasanqua.service.ViewUtilsProvider
import jp.ne.alravel.sasanqua.service.showMarginTradingRegulation
import app.binding.tradingregulation.TradingRegulationUseCase as GetTradingRegulationUseCase
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailChannelViewModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginSettlementType
import jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation.TradingRegulationFragment
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.StockDetailPriceSubscriber
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.chartTypeEvent as chartTypeChangedEvent
import jp.ne.alravel.sasanqua.view.utils.intervalEvent as intervalChangedEvent
import jp.ne.alravel.sasanqua.view.utils.track

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.generic.instanceOrNull

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.coroutine.launchOnMain as launchMain
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.currentValue
import simplex.laguna.core.rx.latestValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.valueOrNull
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect

/**
 * The three id strings are passed to modals as callback ids or dialog ids, and the delegated
 * properties below are resolved from Kodein by type.
 */
class StockChartDetailPresenter(
        override val kodein: Kodein,
        private val vm: StockChartDetailViewModel,
        override val apiHandler: ApiLoadingSupport,
        private val context: Context,
        override val router: Navigator?,
        private val chartDetailActionModalId: String,
        private val chartDetailLandscapeId: String,
        private val modalEventMixinDelegate: ModalEventMixinDelegate,
        private val urlOpenable: ExternalUrlOpener,
        private val regulationDialogId: String
) : KodeinAware, SsoLinkOpener, ViewUtilsProvider {
    private val stockHistoricalRepository: HistoricalRepository by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val assetRepository: AssetRepository by instance()
    private val stockDetailPriceSubscriber: StockDetailPriceSubscriber by instance()
    private val stockAssetSummaryCache: StockAssetSummaryCache by instance()
    override val getTradingRegulation: GetTradingRegulationUseCase by instance()
    private val stockOrderRouter: StockOrderRouter by instance()
    override val trackingUtil: TrackingUtil by instance()
    override val ssoRepository: AuthenticationRepository by instance()
    /**
     * Maps constructor parameters onto the properties required by the implemented interfaces.
     */
    override val urlOpener: ExternalUrlOpener get() = urlOpenable
    override val mixin: ApiLoadingSupport get() = apiHandler
    private val positionRepository: PositionRepository by instance()
    private val marginOrderActionService: MarginOrderActionService by instance()
    private val marginOrderRouter: MarginOrderRouter by instance()
    /**
     * Resolved as nullable; a null value selects the self-managed price subscription in
     * observeViewLifecycle instead of reusing the parent's quote stream.
     */
    private val quickDetailVM: QuickDetailChannelViewModel? by instanceOrNull()

    /**
     * Fetches bars only when both the code and the exchange are present, and otherwise returns
     * without touching the chart.
     */
    private suspend fun stockHistoricalRequest(intervalType: IntervalType) {
        val stockCode = vm.codeSubject.currentValue().value
        val exchangeType = vm.exchangeType.valueOrNull()
        if (stockCode != null && exchangeType != null) {
            val result = stockHistoricalRepository.fetchStockHistory(
                    stockCode, exchangeType, intervalType
            )
            // Bars that fail conversion are dropped by mapNotNull, and a null historical list
            // leaves bars null.
            val historicalData = result.historical?.mapNotNull {
                it.toChartBarData()
            }
            val chartData = ChartData(
                    intervalType = intervalType,
                    bars = historicalData
            )
            // Reset comes before setChartData so bars from a previous interval do not remain in
            // the chart.
            vm.chartViewModel.reset()
            vm.chartViewModel.setChartData(chartData)
        }
    }

    /**
     * Stops all earlier price subscriptions first so the quote for a previous code stops updating.
     * The returned composite is filled later inside withLoading, so disposing it ends the
     * subscription added there.
     */
    private fun subscribeDetail(): Disposable {
        stockDetailPriceSubscriber.unsubscribeAll()
        return CompositeDisposable().also { disposable ->
            apiHandler.withLoading(key = "StockChartDetailPresenter:subscribeStockDetailPriceSubscriberKey") {
                // Without a code and exchange the composite stays empty and no quote updates
                // arrive.
                val code = vm.getCodeWithExchange() ?: return@withLoading

                stockDetailPriceSubscriber.refreshContext()
                stockDetailPriceSubscriber.subscribe(
                        listOf(code)
                ) { (_, price) ->
                    vm.quoteViewModel.update(price)
                }.addTo(disposable)
            }
        }
    }

    /**
     * refresh is passed through to the cache; the lifecycle effect passes false, so a cached
     * summary for the code may be reused.
     */
    private suspend fun assetSummaryRequest(refresh: Boolean) {
        val code = vm.codeSubject.latestValue().value ?: return
        try {
            onNextOptional(
                    vm.stockAssetSummary,
                    stockAssetSummaryCache.get(refresh, code, assetRepository::fetchStockAssetSummary)
            )

        } catch (e: Exception) {
            // On failure an empty result is emitted so the view does not keep an earlier summary,
            // and the exception is rethrown to the surrounding withLoading.
            onNextOptional(
                    vm.stockAssetSummary,
                    StockAssetSummaryResultV2()
            )
            throw e
        }
    }

    private suspend fun marginSummaryRequest() {
        val code = vm.codeSubject.latestValue().value ?: return

        try {
            onNextOptional(
                    vm.marginSummary,
                    positionRepository.fetchDomesticMarginSummary(code, code, true)
            )
        } catch (e: Exception) {
            // Same pattern as the asset summary: an empty margin summary replaces old data before
            // the error is rethrown.
            onNextOptional(
                    vm.marginSummary,
                    DomesticMarginSummaryResult()
            )
            throw e
        }
    }

    /**
     * Updates the chart, persists the choice so the next observeViewLifecycle restores it, and
     * records a tracking event.
     */
    private fun applyChartType(type: ChartType) {
        vm.chartViewModel.chartTypeSubject.onNext(type)
        applicationPropertyRepository.chartDetailChartType = type
        trackingUtil.track(
                TrackingEvent.chartTypeChangedEvent(context, type)
        )
    }

    /**
     * The optional action is sent to the modal event delegate before dismissal. Dismissal and
     * orientation reset run on the main thread, undoing the unlock done by showLandscapeChart.
     */
    fun closeModal(activity: Activity, extra: GeneralOrderAction? = null) {
        extra?.let {
            modalEventMixinDelegate.sendModalEvent(it)
        }
        launchMain {
            router?.dismiss()
            OrientationHelper.resetOrientation(activity)
        }
    }

    /**
     * 横向きのチャート詳細をモーダルで表示する
     */
    fun showLandscapeChart(activity: Activity) {
        // Unlocks orientation so the landscape modal can rotate; closeModal resets it.
        OrientationHelper.unlockOrientation(activity)
        // Values are taken straight from the subjects and may be null; the callback id lets the
        // landscape modal report events back.
        val params = mapOf(
                "name" to vm.headerTitle.valueOrNull(),
                "code" to vm.codeSubject.valueOrNull(),
                "exchange" to vm.exchangeType.valueOrNull(),
                "bestExecutionType" to vm.bestExchangeType.valueOrNull(),
                "market" to vm.market.valueOrNull(),
                "assetSummaryResult" to vm.stockAssetSummary.latestValue().value,
                "modalEventAware:callbackId" to chartDetailLandscapeId
        )
        router?.showModal(
                "modal/stock_chart_detail_landscape",
                params
        )
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Keyed on distinct interval selections, so each change fetches bars, tracks the change
        // and persists the interval, while a repeated selection does nothing.
        lifecycle.useEffect({
            // With no selected interval an empty disposable is returned and nothing is loaded or
            // saved.
            val intervalType = vm.intervalSelectViewModel.selectedOrNull ?: return@useEffect CompositeDisposable()

            apiHandler.withLoading(key = "StockChartDetailPresenter:stockHistoricalRequestKey") {
                stockHistoricalRequest(intervalType)
            }

            trackingUtil.track(
                    TrackingEvent.intervalChangedEvent(
                            context, intervalType
                    )
            )
            applicationPropertyRepository.chartDetailIntervalType.write(intervalType)

            // Nothing here needs disposing, so an empty composite is returned.
            CompositeDisposable()
        }, listOf(
                vm.intervalSelectViewModel
                        .selectedItem
                        .distinctUntilChanged()
                        .asDependency()
        ))

        // Has an empty dependency list, so it is not tied to code changes; assetSummaryRequest
        // reads the latest code itself and returns if there is none.
        lifecycle.useEffect({
            apiHandler.withLoading(key = "StockChartDetailPresenter:loadingAssetSummary") {
                assetSummaryRequest(false)
            }

            CompositeDisposable()
        }, emptyList())

        lifecycle.useEffect({
            // The margin summary is requested only when margin orders are enabled for this view
            // model.
            if (vm.isMarginOrderEnabled) {
                apiHandler.withLoading(key = "StockChartDetailPresenter.loadingMarginSummary") {
                    marginSummaryRequest()
                }
            }

            CompositeDisposable()
        }, emptyList())

        // Re-run when the code or exchange changes; the returned disposable is what useEffect
        // holds for the subscription.
        lifecycle.useEffect({
            // quickStream経由でのdetailは親Presenterがすでにもってるので、 subscribeDetailしなくていい
            if (quickDetailVM == null) {
                subscribeDetail()
            } else {
                // If the parent view model exposes no quote observable, an empty composite is
                // returned and quotes are not updated.
                subscribeDetailFromParentVM() ?: CompositeDisposable()
            }
        }, listOf(
                vm.codeSubject.asDependency(),
                vm.exchangeType.asDependency()
        ))

        // Restores the saved chart type and interval after the effects are registered; selecting
        // the interval is what feeds the interval effect above.
        vm.chartViewModel.chartTypeSubject.onNext(
                applicationPropertyRepository.chartDetailChartType
        )
        vm.intervalSelectViewModel.select(
                applicationPropertyRepository.chartDetailIntervalType.read()
        )
    }

    fun handleOrderAction(type: GeneralOrderAction.ActionType) {
        // Action types not listed fall through to else and are ignored.
        when (type) {
            GeneralOrderAction.ActionType.ORDER_BUY -> showStockBuyOrder()
            GeneralOrderAction.ActionType.ORDER_SELL -> showStockSellOrder()
            GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_BUY -> showMarginOrderBuyEntry()
            GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_SELL -> showMarginOrderSellEntry()
            GeneralOrderAction.ActionType.ORDER_MARGIN_CLOSE -> showMarginCloseSelection()
            GeneralOrderAction.ActionType.ORDER_MARGIN_ACTUAL_CLOSE -> showMarginActualClose()
            else -> Unit
        }
    }

    fun showChartDetailAction(){
        // A missing summary or missing positions list is treated as no holdings.
        val stockHoldings : List<StockHoldingResult> = vm.stockAssetSummary.latestValue().value?.positions ?: emptyList()
        // Selling is enabled only if at least one holding allows it, so no holdings means false.
        val isStockSellEnabled: Boolean = stockHoldings.any {
            it.canSellTrade == true
        }

        // Buying needs the view model flag and either a buyable holding or no holdings at all;
        // with two holdings that both have canBuyTrade false the result is false, while with none
        // it follows the flag.
        val isStockBuyEnabled : Boolean = vm.isStockBuyOrderEnabled
                && (stockHoldings.any {
                    it.canBuyTrade == true
                } || stockHoldings.isEmpty())

        // The show keys control which entries appear, the computed isEnabled keys control whether
        // they can be used, and the foreign entry is always hidden.
        router?.showModal(
                "modal/chart_detail_action",
                mapOf(
                        "showStockBuyOrder" to vm.isStockBuyOrderEnabled,
                        "showStockSellOrder" to vm.isStockSellOrderEnabled.latestValue(),
                        "isStockBuyOrderEnabled" to isStockBuyEnabled,
                        "isStockSellOrderEnabled" to isStockSellEnabled,
                        "isMarginOrderEnabled" to vm.isMarginOrderEnabled,
                        "isSettlementOrderEnabled" to vm.isSettlementOrderEnabled.latestValue(),
                        "isReceiptDeliveryOrderEnabled" to vm.isReceiptDeliveryOrderEnabled.latestValue(),
                        "isForeignOrderVisible" to false,
                        "modalEventAware:callbackId" to chartDetailActionModalId
                ),
                ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    fun showChartSetting() {
        router?.showModal("modal/chart_detail_setting")
    }

    fun showLineChart() {
        applyChartType(ChartType.LINE)
    }

    fun showCandleChart() {
        applyChartType(ChartType.CANDLE)
    }

    fun showTradingRegulation() {
        // Without a code nothing is tracked and no modal opens.
        val stockCode = vm.codeSubject.currentValue().value ?: return
        trackingUtil.track(TrackingEvent.tapRegulatoryInformation(stockCode))
        router?.showModal(
                "modal/trading_regulation",
                mapOf(
                        TradingRegulationFragment.getTag() to vm.tradingRegulations.currentValue()),
                ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    private fun showStockBuyOrder() {
        // Both a code and a router are required; a missing one silently cancels the navigation.
        val code = vm.codeSubject.latestValue().value ?: return
        val router = router ?: return

        stockOrderRouter.navigateBuyEntry(context, code, null, apiHandler, router)
    }

    private fun showStockSellOrder() {
        // A missing summary means no sell navigation or selection modal at all.
        val summary = vm.stockAssetSummary.value?.value ?: return
        val positions = summary.positions

        // Exactly one position goes straight to the sell entry; zero, several (for example two) or
        // a null list opens the selection modal with the whole summary.
        if (positions != null && positions.size == 1) {
            val first = positions.first()
            // Code and deposit type come from the position itself, not from codeSubject.
            val code = first.code ?: return
            val depositType = first.depositType ?: return
            val router = router ?: return

            stockOrderRouter.navigateSellEntry(code, depositType, context, apiHandler, router)
        } else {
            router?.showModal(
                "modal/order/stock/single_sell_selection",
                mapOf(
                    "result" to summary
                )
            )
        }
    }

    /**
     *  このPageからのmargin決済依頼。
     *  MarginHolding をDisplayしてUserにさばく
     */
    private fun showMarginCloseSelection() {
        // Differs from showMarginActualClose only in settlement type; both need a title and code
        // and limit the holding list to this stock.
        val name = vm.headerTitle.valueOrNull() ?: return
        val code = vm.codeSubject.valueOrNull() ?: return
        router?.showModal(
                "modal/asset_holding",
                mapOf(
                        "settlementType" to MarginSettlementType.CLOSE,
                        "showOnly" to MarginStockInfo(
                            name,
                            code
                        )
                )
        )
    }

    /**
     *  このPageからのmargin返済依頼。
     *  MarginHolding をDisplayしてUserにさばく
     */
    private fun showMarginActualClose() {
        val name = vm.headerTitle.valueOrNull() ?: return
        val code = vm.codeSubject.valueOrNull() ?: return
        router?.showModal(
                "modal/asset_holding",
                mapOf(
                        "settlementType" to MarginSettlementType.RECEIPT_OR_DELIVERY,
                        "showOnly" to MarginStockInfo(
                                name,
                                code
                        )
                )
        )
    }

    private fun showMarginOrderBuyEntry() {
        // Router and code are checked before loading starts, so a missing one shows no loading
        // state.
        val router = router ?: return
        val code = vm.codeSubject.currentValue().value ?: return

        // The branch code check runs under a screen-blocking loader, and failure shows the margin
        // regulation dialog instead of the entry screen.
        apiHandler.withLoading(blockScreen = true) {
            if (marginOrderActionService.isValidBranchCode(code)) {
                marginOrderRouter.navigateMarginBuyEntry(
                        context, code,
                        handler = apiHandler, router = router
                )
            } else {
                showMarginTradingRegulation(context, regulationDialogId, code)
            }
        }
    }

    private fun showMarginOrderSellEntry() {
        val router = router ?: return
        val code = vm.codeSubject.currentValue().value ?: return

        apiHandler.withLoading(blockScreen = true) {
            // The sell path checks the account code rather than the branch code used for buying.
            if (marginOrderActionService.isValidAccountCode(code)) {
                marginOrderRouter.navigateMarginSellEntry(
                        context, code,
                        handler = apiHandler, router = router
                )
            } else {
                showMarginTradingRegulation(context, regulationDialogId, code)
            }
        }
    }

    /**
     * 親のquickDetailの価格を使い回すRxの連鎖
     */
    private fun subscribeDetailFromParentVM(): Disposable? =
            quickDetailVM?.observableQuickDetailPrice?.subscribe {
                // Each value from the parent's quote stream updates this screen's quote; a null
                // quickDetailVM yields a null disposable.
                vm.quoteViewModel.update(it.value)
            }

    /**
     * 表示する銘柄の情報をViewModelへ反映する
     */
    fun setStockDetail(
            tabTitle: String?,
            code: String?,
            exchangeType: ExchangeType?,
            bestExchangeType: ExchangeType?,
            market: String?,
            tradingRegulations: List<TradingRegulation>?,
            summary: StockAssetSummaryResultV2?
    ) {
        // Nullable inputs are wrapped in RxOptional so a null still emits, clearing the previous
        // value.
        vm.headerTitle.onNext(RxOptional(tabTitle))
        // New code and exchange emissions re-run the price subscription effect in
        // observeViewLifecycle.
        vm.codeSubject.onNext(RxOptional(code))
        vm.exchangeType.onNext(RxOptional(exchangeType))
        vm.bestExchangeType.onNext(RxOptional(bestExchangeType))
        vm.market.onNext(RxOptional(market))
        // A null regulations list becomes an empty list because this subject holds a plain list.
        vm.tradingRegulations.onNext(tradingRegulations ?: emptyList())
        vm.stockAssetSummary.onNext(RxOptional(summary))
    }

    companion object
}
