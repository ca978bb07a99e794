/*
 * Drives the domestic stock detail screen. It loads the stock detail, priority exchange, trading
 * regulations and asset and margin summaries into the view model, and opens order, favorite and
 * price-alert screens through the navigator. observeViewLifecycle binds each load to the
 * lifecycle, using the view model's code, exchange or loading-state subjects as dependencies.
 * refreshRequests starts the same loads as deferred jobs, with the asset summary forced. Most
 * steps read the current code first and return quietly when it is empty, and the detail load and
 * price subscription also need an exchange, which the priority-market lookup can supply. The
 * asset, margin and regulation loads publish an empty value when they fail, then rethrow so the
 * loading wrapper receives the error.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.DetailCategoryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.DomesticMarginSummaryResult
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.repository.AssetRepository
import jp.ne.alravel.sasanqua.repository.DetailRepository
import jp.ne.alravel.sasanqua.repository.DeviceSettingRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.repository.PriceAlertRepository
import jp.ne.alravel.sasanqua.repository.StockBrowsingHistoryRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.MarginOrderActionService
import jp.ne.alravel.sasanqua.service.StockAssetSummaryCache
import jp.ne.alravel.sasanqua.service.TradingRegulationSupport
import app.binding.tradingregulation.TradingRegulationUseCase as GetTradingRegulationUseCase
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.utils.isTradingRegulationEnabled
import simplex.laguna.ui.router.close
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister.AlertRegisterRouter
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginSettlementType
import jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation.TradingRegulationFragment
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.StockDetailPriceSubscriber
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptional
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.emitValue
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.toOptionalSubject
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.bindSubscription
import java.math.BigDecimal

/**
 * Each key names its own loading slot in apiHandler. The regulation, asset and margin keys hold
 * the same strings as the internal keys below, so the top-level helper actions share those slots
 * with the lifecycle bindings.
 */
private val LOADING_DOMESTIC_STOCK_ALERT_ID = "DomesticStockDetailPresenter:loadingDomesticStockAlertKey"
private val SUBSCRIBE_STOCK_DETAIL_PRICE_SUBSCRIBER_KEY = "DomesticStockDetailPresenter:subscribeStockDetailPriceSubscriberKey"
private val LOADING_TRADE_REGULATION_KEY = "DomesticStockDetailPresenter:loadingTradeRegulationKey"
private val LOADING_ASSET_SUMMARY_KEY = "DomesticStockDetailPresenter:loadingAssetSummary"
private val LOADING_MARGIN_SUMMARY_KEY = "DomesticStockDetailPresenter:loadingMarginSummary"
private val LOADING_STOCK_DETAIL_KEY = "DomesticStockDetailPresenter:loadingStockDetail"
private val LOADING_PRIORITY_MARKET_KEY = "DomesticStockDetailPresenter:loadingPriorityMarket"

// The presenter's requests as plain functions, for the refresh and loading helpers
internal suspend fun loadAssetSummaryFor(presenter: DomesticStockDetailPresenter, isForce: Boolean) = presenter.assetSummaryRequest(isForce)
internal suspend fun marginSummaryRequestFor(presenter: DomesticStockDetailPresenter) = presenter.marginSummaryRequest()
internal suspend fun stockDetailRequestFor(presenter: DomesticStockDetailPresenter) = presenter.stockDetailRequest()
internal suspend fun tradingRegulationRequestFor(presenter: DomesticStockDetailPresenter) = presenter.tradingRegulationRequest()

/**
 * The trailing string ids are only passed on: to the alert dialogs, to the price-alert register
 * screen, to the order-action modal as its callback id, and out through dialogId.
 */
class DomesticStockDetailPresenter(
    override val kodein: Kodein,
    private val vm: DomesticStockDetailComponent,
    override val router: Navigator,
    override val apiHandler: ApiLoadingSupport,
    private val navigateAlertListId: String,
    private val notificationSettingsId: String,
    private val registeredAlertId: String,
    private val generalOrderActionModalKey: String,
    private val regulationDialogId: String
) : KodeinAware, TradingRegulationSupport {

    // Every dependency is a Kodein lazy delegate, resolved from kodein on first access rather than
    // at construction.
    private val priceAlertRepository: PriceAlertRepository by instance()
    private val deviceSettingRepository: DeviceSettingRepository by instance()
    private val stockRepository: StockRepository by instance()
    private val stockBrowsingHistoryRepository: StockBrowsingHistoryRepository by instance()
    private val detailRepository: DetailRepository by instance()
    override val getTradingRegulation: GetTradingRegulationUseCase by instance()
    internal val stockDetailPriceSubscriber: StockDetailPriceSubscriber by instance()
    override val trackingUtil: TrackingUtil by instance()
    private val assetRepository: AssetRepository by instance()
    private val positionRepository: PositionRepository by instance()
    internal val marginOrderActionService: MarginOrderActionService by instance()
    internal val marginOrderRouter: MarginOrderRouter by instance()
    private val stockOrderRouter: StockOrderRouter by instance()
    private val stockAssetSummaryCache: StockAssetSummaryCache by instance()
    private val alertRegisterRouter: AlertRegisterRouter by instance()
    internal val context: Context by instance()

    internal val repository: AssetRepository by instance()

    internal val screenUtility: AnalyticsTracker by instance()

    internal val domesticStockDetailSubscriber: StockDetailPriceSubscriber by instance()

    internal val loadingTradingRegulationKey = "DomesticStockDetailPresenter:loadingTradeRegulationKey"

    internal val loadingAssetSummaryKey = "DomesticStockDetailPresenter:loadingAssetSummary"

    internal val loadingMarginSummaryKey = "DomesticStockDetailPresenter:loadingMarginSummary"

    // Starts as false. It is a dependency of the price-subscription binding only, so
    // toggleLoadingState flipping it affects that binding and no other.
    internal val loadingStateSubject = false.toOptionalSubject()

    // The view model and the loading mixin under the names the helper functions use
    internal val viewModel get() = vm
    internal val privateMixin get() = apiHandler
    internal val dialogId get() = regulationDialogId

    // Dispatches the choice made in the order-action modal. A missing code, trade type or summary
    // makes a branch return without navigating, and action types not listed here are ignored.
    fun onGeneralOrderAction(action: GeneralOrderAction) {
        when (action.actionType) {
            GeneralOrderAction.ActionType.ORDER_BUY -> {
                orderBuy()
            }
            GeneralOrderAction.ActionType.ORDER_SELL -> {
                when (action.param) {
                    is StockAssetSummaryResultV2 -> {
                        showSellOrder(action.param)
                    }
                    is CyveTraCellModel -> {
                        // requireValue expects the subject to hold an optional; an empty optional
                        // inside it ends the call quietly.
                        showSellOrder(vm.asset().assetSummary().requireValue().value ?: return)
                    }
                }
            }
            GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_BUY -> {
                showMarginOrderBuyEntry(vm.stockInfo().code().currentOptionalValue() ?: return)
            }
            GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_SELL -> {
                showMarginOrderSellEntry(vm.stockInfo().code().currentOptionalValue() ?: return)
            }
            // Both close branches open the same holding modal limited to this trade type and code;
            // they differ only in the settlement type.
            GeneralOrderAction.ActionType.ORDER_MARGIN_CLOSE -> {
                val tradeType = vm.stockInfo().tradeType().currentOptionalValue() ?: return
                val code = vm.stockInfo().code().currentOptionalValue() ?: return
                router?.showModal(
                    "modal/asset_holding",
                    param = mapOf(
                        "settlementType" to MarginSettlementType.CLOSE,
                        "showOnly" to MarginStockInfo(tradeType, code)
                    )
                )
            }
            GeneralOrderAction.ActionType.ORDER_MARGIN_ACTUAL_CLOSE -> {
                val tradeType = vm.stockInfo().tradeType().currentOptionalValue() ?: return
                val code = vm.stockInfo().code().currentOptionalValue() ?: return
                router?.showModal(
                    "modal/asset_holding",
                    param = mapOf(
                        "settlementType" to MarginSettlementType.RECEIPT_OR_DELIVERY,
                        "showOnly" to MarginStockInfo(tradeType, code)
                    )
                )
            }
            else -> {
            }
        }
    }

    // With exactly one position, the sell entry opens straight away for that position's code and
    // deposit type. Zero, several or null positions go to a selection modal instead; for example,
    // two positions in different deposit types show the modal. A single position lacking a code or
    // deposit type opens nothing.
    private fun showSellOrder(result: StockAssetSummaryResultV2, price: BigDecimal? = null) {
        val positions = result.positions
        if (positions != null && positions.size == 1) {
            val position = positions.first()
            val code = position.code ?: return
            val depositType = position.depositType ?: return
            router?.let { navigator ->
                stockOrderRouter.navigateSellEntry(
                    code,
                    depositType,
                    context,
                    apiHandler,
                    navigator,
                    price = price
                )
            }
        } else {
            router?.showModal(
                "modal/order/stock/single_sell_selection",
                param = mapOf("result" to result, "price" to price)
            )
        }
    }

    // Opens the buy entry for the current code with an optional preset price. Nothing happens
    // without a code or a navigator.
    fun orderBuy(price: BigDecimal? = null) {
        val tickerCode = vm.stockInfo().code().currentOptionalValue() ?: return
        router?.let { navigator ->
            stockOrderRouter.navigateBuyEntry(
                context,
                tickerCode,
                null,
                apiHandler,
                navigator,
                price = price
            )
        }
    }

    // Binds six loads to the lifecycle, each listing the view model subjects it reads as
    // dependencies. The loading bindings return an empty composite because their work runs inside
    // withLoading; only the price binding returns a disposable that holds real subscriptions.
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.bindSubscription(
            { apiHandler.withLoading(key = LOADING_PRIORITY_MARKET_KEY) { stockByPriorityMarket() }; CompositeDisposable() },
            listOf(vm.stockInfo().code().asDependency())
        )
        // The detail load also depends on exchange, because stockDetailRequest returns early
        // without one.
        lifecycle.bindSubscription(
            { apiHandler.withLoading(key = LOADING_STOCK_DETAIL_KEY) { stockDetailRequest() }; CompositeDisposable() },
            listOf(vm.stockInfo().code().asDependency(), vm.stockInfo().exchange().asDependency())
        )
        // Besides code and exchange, loadingStateSubject is a dependency here, which ties
        // toggleLoadingState to this binding.
        lifecycle.bindSubscription(
            { subscribeDetail() },
            listOf(
                vm.stockInfo().code().asDependency(),
                vm.stockInfo().exchange().asDependency(),
                loadingStateSubject.asDependency()
            )
        )
        lifecycle.bindSubscription(
            { apiHandler.withLoading(key = LOADING_TRADE_REGULATION_KEY) { tradingRegulationRequest() }; CompositeDisposable() },
            listOf(vm.stockInfo().code().asDependency())
        )
        // Passes false to the cache fetch, whereas refreshRequests passes true for the same fetch.
        lifecycle.bindSubscription(
            { apiHandler.withLoading(key = LOADING_ASSET_SUMMARY_KEY) { assetSummaryRequest(false) }; CompositeDisposable() },
            listOf(vm.stockInfo().code().asDependency())
        )
        // Unlike refreshRequests, this binding loads the margin summary without checking
        // isMarginSummaryRequired.
        lifecycle.bindSubscription(
            { apiHandler.withLoading(key = LOADING_MARGIN_SUMMARY_KEY) { marginSummaryRequest() }; CompositeDisposable() },
            listOf(vm.stockInfo().code().asDependency())
        )
    }

    // Starts each refresh load in scope and returns the deferreds for the caller to await. There
    // are four or five of them, since the margin one is added only when the asset state requires
    // it.
    suspend fun refreshRequests(scope: CoroutineScope): List<Deferred<Unit>> {
        val requests = mutableListOf<Deferred<Unit>>()
        requests.add(
            apiHandler.withLoadingDeferred(scope, key = LOADING_TRADE_REGULATION_KEY) {
                tradingRegulationRequest()
            }
        )
        requests.add(
            apiHandler.withLoadingDeferred(scope, key = LOADING_ASSET_SUMMARY_KEY) {
                assetSummaryRequest(true)
            }
        )
        // The margin summary is only requested when the asset state asks for it
        if (vm.asset().isMarginSummaryRequired()) {
            requests.add(
                apiHandler.withLoadingDeferred(scope, key = LOADING_MARGIN_SUMMARY_KEY) {
                    marginSummaryRequest()
                }
            )
        }
        requests.add(
            apiHandler.withLoadingDeferred(scope, key = LOADING_STOCK_DETAIL_KEY) {
                stockDetailRequest()
            }
        )
        // The priority-market lookup runs through plain async, outside the loading helper. Once a
        // priority exchange is stored, it returns without a request.
        requests.add(scope.async { stockByPriorityMarket() })
        return requests
    }

    // Margin mode asks for the domestic margin summary and other modes ask for the general margin
    // summary. Either way the result is emitted and assetLoaded is set to true.
    internal suspend fun marginSummaryRequest() {
        val code = vm.stockInfo().code().currentOptionalValue() ?: return
        try {
            if (vm.isMarginMode()) {
                val result = positionRepository.domesticMarginSummary(code)
                vm.asset().marginSummary().emitValue(result)
                vm.asset().assetLoaded().onNext(true)
            } else {
                val result = positionRepository.marginSummary(code, code, true)
                vm.asset().marginSummary().emitValue(result)
                vm.asset().assetLoaded().onNext(true)
            }
        } catch (e: Exception) {
            vm.asset().marginSummary().emitValue(DomesticMarginSummaryResult())
            vm.asset().assetLoaded().onNext(true)
            throw e
        }
    }

    // The fetch goes through stockAssetSummaryCache, which receives isRefresh and the code; the
    // repository call is its loader, and the code in the lambda is whatever the cache passes in.
    internal suspend fun assetSummaryRequest(isRefresh: Boolean) {
        val tickerCode = vm.stockInfo().code().currentOptionalValue() ?: return
        try {
            val result = stockAssetSummaryCache.fetch(isRefresh, tickerCode) { code ->
                assetRepository.stockAssetSummary(code)
            }
            vm.asset().assetSummary().emitValue(result)
            vm.asset().assetLoaded().onNext(true)
        } catch (e: Exception) {
            vm.asset().assetSummary().emitValue(StockAssetSummaryResultV2())
            vm.asset().assetLoaded().onNext(true)
            throw e
        }
    }

    // Looks up the stock's priority exchange. The query is flagged as a priority-market lookup
    // only when neither an exchange nor a market was specified: both unspecified gives true, and
    // either one specified gives false.
    private suspend fun stockByPriorityMarket() {
        val tickerCode = vm.stockInfo().code().currentOptionalValue() ?: return

        val isPriorityMarket = !vm.isExchangeSpecified() && !vm.isMarketSpecified()
        // Once a priority exchange is known, the lookup is skipped, so a refresh after the first
        // success makes no request.
        if (vm.stockInfo().priorityExchange().currentOptionalValue() != null) {
            return
        }
        val detailExchange = stockRepository.priorityMarketStock(tickerCode, isPriorityMarket)

        val exchange = detailExchange.exchange ?: return
        vm.stockInfo().priorityExchange().emitValue(exchange)
        // An exchange that is already set is kept; only an empty one is filled with the priority
        // exchange. The detail and price bindings list this exchange as a dependency.
        if (vm.stockInfo().exchange().currentOptionalValue() == null) {
            vm.stockInfo().exchange().emitValue(exchange)
        }
        addStockBrowsingHistory()
    }

    /**
     * All five values must be present, otherwise no history entry is written. It runs after both
     * the detail load and the priority exchange lookup, so whichever answers last records the visit.
     */
    private fun addStockBrowsingHistory() {
        val code = vm.stockInfo().code().currentOptionalValue() ?: return
        val exchange = vm.stockInfo().exchange().currentOptionalValue() ?: return
        val priorityExchange = vm.stockInfo().priorityExchange().currentOptionalValue() ?: return
        val company = vm.stockInfo().stockResult().currentOptionalValue() ?: return
        val name = company.shortName ?: return
        stockBrowsingHistoryRepository.addHistory(
            name,
            code,
            exchange.toString(),
            priorityExchange.toString()
        )
    }

    // Loads only the STOCK category for the current code and exchange. If either is missing, it
    // returns without marking the detail loaded or recording history.
    internal suspend fun stockDetailRequest() {
        val code = vm.stockInfo().code().currentOptionalValue() ?: return
        val exchange = vm.stockInfo().exchange().currentOptionalValue() ?: return
        val detail = detailRepository.stockDetail(
            code,
            exchange,
            listOf(DetailCategoryType.STOCK)
        )
        vm.stockInfo().stockResult().emitValue(detail.stockResult)
        vm.stockDetailLoaded().onNext(true)
        addStockBrowsingHistory()
    }

    // Clears every earlier price subscription before starting a new one, so re-running the binding
    // leaves a single stream. Updates go to a DomesticStockDetailPresenterSubscribeDetailAction
    // bound to this presenter. The subscription is added to the composite returned here, so
    // disposing that value ends it; with an empty code or exchange the composite stays empty.
    private fun subscribeDetail(): Disposable {
        stockDetailPriceSubscriber.clearAll()
        val subscriptions = CompositeDisposable()
        apiHandler.withLoading(key = SUBSCRIBE_STOCK_DETAIL_PRICE_SUBSCRIBER_KEY) {
            val code = vm.stockInfo().code().currentOptionalValue() ?: return@withLoading
            val exchange = vm.stockInfo().exchange().currentOptionalValue() ?: return@withLoading
            subscriptions.add(stockDetailPriceSubscriber.subscribe(listOf(code), DomesticStockDetailPresenterSubscribeDetailAction(this@DomesticStockDetailPresenter)))
        }
        return subscriptions
    }

    // Skipped entirely when regulation display is disabled, which leaves the regulations subject
    // untouched.
    internal suspend fun tradingRegulationRequest() {
        if (!vm.isTradingRegulationEnabled()) {
            return
        }
        val code = vm.stockInfo().code().currentOptionalValue() ?: return
        try {
            val regulations = getTradingRegulation.execute(Pair(code, true))
            vm.regulation().regulations().onNext(regulations)
        } catch (e: Exception) {
            vm.regulation().regulations().onNext(listOf())
            throw e
        }
    }

    // Pushes the chart's selection into stockInfo, whose code and exchange are the dependencies of
    // the loading bindings. Volume visibility goes to its own subject.
    fun updateChart(
        stockName: String?,
        code: String?,
        exchange: ExchangeType?,
        interval: IntervalType?,
        isVolumeShow: Boolean
    ) {
        vm.stockInfo().updateStock(code, exchange, stockName, interval)
        vm.isVolumeShow().onNext(isVolumeShow)
    }

    // Either value may be null; the modal receives them as they are.
    fun showFavoriteAdd() {
        val params = mapOf(
            "code" to vm.stockInfo().code().currentOptionalValue(),
            "exchange" to vm.stockInfo().exchange().currentOptionalValue()
        )
        router?.showModal(
            "modal/favorite_add/domestic",
            param = params,
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    // The navigator is captured before the screen-blocking loader starts, and the three-argument
    // overload runs inside it. Without a router nothing happens.
    fun showMarginOrderBuyEntry(code: String, price: BigDecimal? = null) {
        val navigator = router ?: return
        apiHandler.withLoading(blockScreen = true) {
            showMarginOrderBuyEntry(code, navigator, price)
        }
    }

    // Mirrors the buy entry, but calls the sell overload.
    fun showMarginOrderSellEntry(code: String, price: BigDecimal? = null) {
        val navigator = router ?: return
        apiHandler.withLoading(blockScreen = true) {
            showMarginOrderSellEntry(code, navigator, price)
        }
    }

    fun onPriceAlertClick(stockName: String) {
        // When alerts are supported, the stock name is emitted for the view to act on. Otherwise
        // the notification-settings dialog is shown.
        if (isPriceAlertSupported()) {
            vm.priceAlertStockName().emitValue(stockName)
        } else {
            showPriceAlertSettingDialog()
        }
    }

    fun isPriceAlertSupported(): Boolean {
        // Android versions below 8.0 (API 26) have no notification channels, so only the app-wide
        // notification setting counts there. From 8.0 on, the price_alert channel must also be
        // enabled.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            isDeviceSettingAvailable()
        } else {
            isPriceAlertEnabled()
        }
    }

    // Reads the existing alerts on the IO dispatcher and passes only their count on, which
    // registerPriceAlert uses to choose between the register screen and the limit dialog.
    internal suspend fun fetchStockAlert() {
        try {
            val alertList = withContext(Dispatchers.IO) {
                priceAlertRepository.fetchAlerts()
            }
            registerPriceAlert(alertList.size)
        } catch (e: Exception) {
            throw e
        }
    }

    // The enable flags are passed as current optionals, while showStockBuyOrder is passed as
    // returned. Order inquiry and foreign order entries are hidden here. actionParam carries the
    // current asset summary, the same type onGeneralOrderAction accepts for ORDER_SELL.
    fun showStockOrderActionModal() {
        router?.showModal(
            "modal/stock_detail_order_action",
            param = mapOf<String, Any?>(
                "modalEventAware:callbackId" to generalOrderActionModalKey,
                "showStockBuyOrder" to vm.asset().showStockBuyOrder(),
                "showStockSellOrder" to vm.asset().showStockSellOrder().currentOptional(),
                "isStockSellOrderEnabled" to vm.asset().isStockSellOrderEnabled().currentOptional(),
                "isStockBuyOrderEnabled" to vm.asset().isStockBuyOrderEnabled().currentOptional(),
                "isSettlementOrderEnabled" to vm.asset().isSettlementOrderEnabled().currentOptional(),
                "isReceiptDeliveryOrderEnabled" to vm.asset().isReceiptDeliveryOrderEnabled().currentOptional(),
                "isOrderInquiryVisible" to false,
                "isForeignOrderVisible" to false,
                "actionParam" to vm.asset().assetSummary().currentOptionalValue()
            ),
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    // Needs code, stock name, exchange and status; if any of them is empty, neither the dialog nor
    // the register screen appears.
    private fun registerPriceAlert(stockAlertCount: Int) {
        val code = vm.stockInfo().code().currentOptionalValue() ?: return
        val stockName = vm.stockInfo().stockName().currentOptional().value ?: return
        val exchange = vm.stockInfo().exchange().currentOptionalValue() ?: return
        val status = vm.stockInfo().status().currentOptional().value ?: return

        // At most 30 price alerts can be registered
        if (stockAlertCount >= 30) {
            showAlertLimitDialog()
        } else {
            // A null router ends the call here, after the limit check, without opening the screen.
            alertRegisterRouter.showRegisterAlert(
                code,
                stockName,
                exchange,
                status,
                stockAlertCount,
                apiHandler,
                router ?: return,
                registeredAlertId
            )
        }
    }

    // Blocks the screen while the alert count is fetched, and registerPriceAlert then decides what
    // opens.
    fun showPriceAlertRegister() {
        apiHandler.withLoading(
            blockScreen = true,
            key = LOADING_DOMESTIC_STOCK_ALERT_ID
        ) {
            fetchStockAlert()
        }
    }

    fun showPriceAlertSettingDialog() {
        router?.showAlert(
            dialogId = notificationSettingsId,
            title = context.getString(R.string.M0222),
            message = context.getString(R.string.M0219),
            defaultButtonTitle = context.getString(R.string.favorite_stock_alert_setting_dialog_button_default),
            cancelButtonTitle = context.getString(R.string.dialog_close)
        )
    }

    fun showAlertList() {
        router?.showModal("modal/alert/list")
    }

    private fun showAlertLimitDialog() {
        router?.showAlert(
            dialogId = navigateAlertListId,
            message = StringResources.getMessage(context, R.string.M0207),
            defaultButtonTitle = context.getString(R.string.alert_dialog_button_confirm_alert_list),
            cancelButtonTitle = context.getString(R.string.dialog_close)
        )
    }

    // Logs the tap with the stock code, then opens the regulation modal with the current list
    // keyed by the fragment tag. requireValue expects a regulation load to have emitted first.
    fun showTradingRegulation() {
        val code = vm.stockInfo().code().currentOptionalValue() ?: return
        trackingUtil.trackEventWhenReady(TrackingEvent.tapRegulatoryInformation(code))
        router?.showModal(
            "modal/trading_regulation",
            param = mapOf(TradingRegulationFragment.getTag() to vm.regulation().regulations().requireValue()),
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    fun sellHolding(price: BigDecimal?) {
        // Uses the current asset summary if one is present; otherwise nothing happens.
        val result = vm.asset().assetSummary().value?.value ?: return
        showSellOrder(result, price)
    }

    fun closeScreen() {
        router?.close()
    }

    companion object {}

    private fun isDeviceSettingAvailable(): Boolean {
        return deviceSettingRepository.isNotificationEnabled()
    }

    private fun isPriceAlertEnabled(): Boolean {
        // The overall notification setting is checked first, and the channel state is read only
        // when that setting is on.
        return if (isDeviceSettingAvailable()) {
            deviceSettingRepository.isNotificationChannelEnabled("price_alert")
        } else false
    }

}
