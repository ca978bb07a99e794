/*
 * Drives a foreign stock chart detail screen: it loads the latest price and the historical bars,
 * remembers the chosen chart type and interval, and routes buy, sell, landscape,
 * regulatory-information and settings actions. The view model is the shared state: applyResults
 * fills its subjects and keys, and the rest of the presenter reads them. The price request, the
 * history request and onAction all return early without vm.stockCode, so applyResults must have
 * set it before the lifecycle effects fire. Chart data goes from the repository through
 * stockHistoricalRequest into vm.chartViewModel.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.foreign

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import app.order.ForeignOrderRouter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.ForeignRegulatoryInformationTradeType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.ChartData
import jp.ne.alravel.sasanqua.models.ForeignStockForOrderResult
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingResult
import jp.ne.alravel.sasanqua.models.ForeignStockOrderActionParam
import jp.ne.alravel.sasanqua.models.ForeignStockPriceInfo
import jp.ne.alravel.sasanqua.models.extensions.toChartBarData
import jp.ne.alravel.sasanqua.models.extensions.toRegulatoryInformationUrl
import jp.ne.alravel.sasanqua.extensions.createForeignStockOrderActionParam
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.ForeignStockHistoricalRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import app.binding.foreignstockprice.ForeignStockPriceUseCase as GetForeignStockPriceInfoUseCase
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.ForeignStockHoldingViewModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.chartTypeEvent
import jp.ne.alravel.sasanqua.view.utils.intervalEvent
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.core.rx.unwrapOptional
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.selectedOrNull
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * The two id arguments are the callback ids handed to the modals it opens:
 * chartDetailActionModalId for the order action and chartDetailLandscapeId for the landscape view.
 */
class ForeignStockChartDetailPresenter(
    override val kodein: Kodein,
    private val vm: ForeignStockChartDetailViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val context: Context,
    private val router: Navigator,
    private val chartDetailActionModalId: String,
    private val chartDetailLandscapeId: String,
    private val modalEventMixinDelegate: ModalEventMixinDelegate,
    private val urlOpenable: UrlOpener
) : KodeinAware, SsoLinkOpener {
    /**
     * Kodein resolves these lazily through instance(), so they are looked up on first use and not
     * at construction.
     */
    private val trackingUtil: TrackingUtil by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val foreignStockHistoricalRepository: ForeignStockHistoricalRepository by instance()
    /**
     * These three members satisfy SsoLinkOpener; mixin and urlOpener just forward the constructor
     * arguments.
     */
    override val ssoRepository: AuthenticationRepository by instance()
    override val mixin: ApiLoadingSupport get() = apiHandler
    override val urlOpener: UrlOpener get() = urlOpenable
    private val foreignStockPriceInfoUseCase: GetForeignStockPriceInfoUseCase by instance()

    /**
     * Registers two effects and then restores saved preferences. Restoring the interval updates
     * selectedItem, which the second effect depends on.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // With an empty dependency list, this effect is not tied to the interval and does not
        // rerun when the user changes it.
        lifecycle.useEffect({
            loadForeignStockPrice()
            null
        }, emptyList())

        lifecycle.useEffect({
            // With no interval selected, the effect does nothing and returns null.
            val chartIntervalType = vm.intervalSelectViewModel.selectedOrNull ?: return@useEffect null
            // The key keeps this loading separate from the price loading, which uses its own key.
            apiHandler.withLoading(
                key = "ForeignStockChartDetailPresenter:stockHistoricalRequestKey"
            ) {
                    stockHistoricalRequest(chartIntervalType)
            }
            trackingUtil.trackEventWhenReady(TrackingEvent.intervalEvent(context, chartIntervalType))
            // The interval is saved so that the selectItem call below can restore it the next
            // time.
            applicationPropertyRepository.chartDetailIntervalType.write(chartIntervalType)
            null
        }, listOf(
            vm.intervalSelectViewModel.selectedItem
                .asDependency { l: IntervalType, r: IntervalType -> l == r }
        ))

        vm.chartViewModel.chartTypeSubject.onNext(applicationPropertyRepository.chartDetailChartType)
        vm.intervalSelectViewModel.selectItem(applicationPropertyRepository.chartDetailIntervalType.read())
    }

    /**
     * A null order or price is published as an empty optional, and null holdings become an empty
     * list.
     */
    fun applyResults(
        order: ForeignStockForOrderResult?,
        price: ForeignStockPriceInfo?,
        holdings: List<ForeignStockHoldingResult>?
    ) {
        vm.orderResultSubject.onNextOptional(order)
        vm.priceInfoSubject.onNextOptional(price)

        // All three keys come from price, so a null price clears stockCode. That turns onAction
        // and both requests into no-ops.
        vm.stockCode = price?.code
        vm.modalKey = price?.stockName
        vm.orderKey = price?.tickerSymbol
        vm.holdings = holdings ?: emptyList()
    }

    /**
     * The action event, if any, is sent before the dismissal. Dismissing and returning to portrait
     * happen on the main thread and undo what showLandscape set up.
     */
    fun closeModal(activity: Activity?, action: GeneralOrderAction? = null) {
        action?.let {
            modalEventMixinDelegate.sendModalEvent(it)
        }

        launchOnMain {
            router.dismiss()
            OrientationHelper.lockPortrait(activity)
        }
    }

    /**
     * Does nothing without a stock code. ORDER_SELL goes to the sell-selection modal when the view
     * model asks for a choice, and otherwise straight to the sell flow. Any other action type is
     * ignored.
     */
    fun onAction(action: GeneralOrderAction, context: Context) {
        val code = vm.stockCode ?: return

        when (action.actionType) {
            GeneralOrderAction.ActionType.ORDER_BUY -> {
                proceedForeignOpenBuy(code)
            }

            GeneralOrderAction.ActionType.ORDER_SELL -> {
                when (vm.isProceedSellSelection()) {
                    true -> {
                        showSellSelection(code)
                    }

                    false -> {
                        proceedForeignOpenSell(context)
                    }
                }
            }

            else -> {
                // nothing
            }
        }
    }

    /**
     * Landscape is locked before the modal opens. The modal receives the current order, price and
     * holdings, so it shows the same state without fetching again.
     */
    fun showLandscape(activity: Activity?) {
        OrientationHelper.lockLandscape(activity)

        router.showModal(
            "modal/foreign_stock_chart_detail_landscape",
            mapOf(
                "order" to vm.orderResultSubject.currentOptionalValue,
                "price" to vm.priceInfoSubject.currentOptionalValue,
                "holdings" to vm.holdings,
                "modalEventAware:callbackId" to chartDetailLandscapeId
            )
        )
    }

    /**
     * Whether this is a sell or a buy order action comes from vm.isSellTrading().
     */
    fun openOrder() {
        ForeignOrderRouter(kodein).openForeignOrderAction(
            ForeignStockOrderActionParam.createForeignStockOrderActionParam(vm.isSellTrading()),
            router,
            chartDetailActionModalId
        )
    }

    private fun showSellSelection(code: String) {
        router.showModal(
            "modal/foreign_stock_sell_selection",
            mapOf(
                "actionType" to ForeignStockHoldingViewModel.ActionType.ORDER_SELL,
                "code" to code
            )
        )
    }

    /**
     * blockView = false shows the loading state without blocking the view while the tracking event
     * is sent and the single sign-on buy URL is opened.
     */
    private fun proceedForeignOpenBuy(code: String) {
        apiHandler.withLoading(
            blockView = false
        ) {
            trackingUtil.trackEventWhenReady(TrackingEvent.openOlsPlaceForeignStockBuyOrder())
            openUrlWithSsoForeignBuyOrder(code)
        }
    }

    /**
     * With no sellable amount, only an alert with an OK button is shown, and no URL is opened.
     */
    private fun proceedForeignOpenSell(context: Context) {
        when {
            !vm.hasSellableAmount() -> {
                router.showAlert(
                    message = context.getString(R.string.M0111),
                    defaultButtonTitle = context.getString(R.string.dialog_ok)
                )
            }

            else -> {
                apiHandler.withLoading(
                    blockView = false
                ) {
                    trackingUtil.trackEventWhenReady(TrackingEvent.openOlsPlaceForeignStockSellOrder())
                    openUrlWithSsoForeignSellOrder(vm.sellOrderEntrySsoParam())
                }
            }
        }
    }

    /**
     * Stops silently when there is no order result yet or no URL can be built. The trade type
     * passed is always Buy, whichever side the user is on.
     */
    fun openRegulatoryInformation(context: Context) {
        val order = vm.orderResultSubject.currentOptionalValue ?: return
        val url = order.toRegulatoryInformationUrl(context, ForeignRegulatoryInformationTradeType.Buy) ?: return
        trackingUtil.trackEventWhenReady(TrackingEvent.openOlsForeignRegulatoryInformation())
        urlOpenable.showUrlDialog(url, true)
    }

    fun showCandleChart() {
        changeChartType(ChartType.CANDLE)
    }

    fun showLineChart() {
        changeChartType(ChartType.LINE)
    }

    fun showChartSetting() {
        router.showModal("modal/chart_detail_setting")
    }

    /**
     * Returns without a request when stockCode is null.
     */
    private suspend fun foreignStockPriceRequest() {
        val stockCode = vm.stockCode ?: return
        try {
            vm.priceInfoSubject.onNextOptional(foreignStockPriceInfoUseCase.execute(stockCode))
        } catch (e: Exception) {
            // Clear the shown price before passing the failure on
            vm.priceInfoSubject.onNextOptional(null)
            // Rethrowing hands the failure to withLoading, so its userErrorHandler below still
            // sees it after the price has been cleared.
            throw e
        }
    }

    /**
     * When the business error with code "E-BFF-0080-001" arrives and code, ticker and name are all
     * known, the handler publishes a minimal price object built from those three values. The
     * screen can then still show the stock's identity. The handler returns false in every case.
     */
    private fun loadForeignStockPrice() {
        apiHandler.withLoading(
            userErrorHandler = { error ->
                val exception = error as? SasanquaException.BusinessException
                val stockCode = vm.stockCode
                val tickerSymbol = vm.orderKey
                val stockName = vm.modalKey
                if (exception != null &&
                    stockCode != null &&
                    tickerSymbol != null &&
                    stockName != null &&
                    exception.errorCode == "E-BFF-0080-001"
                ) {
                    vm.priceInfoSubject.onNextOptional(
                        ForeignStockPriceInfo(
                            code = stockCode,
                            tickerSymbol = tickerSymbol,
                            stockName = stockName
                        )
                    )
                }
                false
            },
            key = "ForeignStockChartDetailPresenter:loadForeignStockPriceKey"
        ) {
                foreignStockPriceRequest()
        }
    }

    /**
     * A null historical list gives null bars. mapNotNull drops entries whose conversion fails, so
     * 5 entries with one failing give 4 bars.
     */
    private suspend fun stockHistoricalRequest(intervalType: IntervalType) {
        val code = vm.stockCode ?: return
        val response = foreignStockHistoricalRepository.fetchForeignStockHistory(
            code = code,
            intervalType = intervalType
        )
        val data = response.historical?.mapNotNull { it.toChartBarData() }

        val chartData = ChartData(
            intervalType = intervalType,
            bars = data
        )
        // The chart is reset before the new data is set, so nothing from the previous interval
        // carries over.
        vm.chartViewModel.reset()
        vm.chartViewModel.setChartData(chartData)
    }

    /**
     * Updates the displayed type, saves it for the restore in observeViewLifecycle, and records a
     * tracking event.
     */
    private fun changeChartType(type: ChartType) {
        vm.chartViewModel.chartTypeSubject.onNext(type)
        applicationPropertyRepository.chartDetailChartType = type
        trackingUtil.trackEventWhenReady(TrackingEvent.chartTypeEvent(context, type))
    }
}
