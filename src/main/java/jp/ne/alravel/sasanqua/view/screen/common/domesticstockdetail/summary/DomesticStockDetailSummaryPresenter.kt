/*
 * Loads and shows the summary tab of the domestic stock detail screen. Chart history, current
 * price and corporation detail are fetched from repositories for the code and exchange held in the
 * shared stock view model, and each result goes into a sub-view-model of the injected summary view
 * model. Loads run either from lifecycle effects registered in observeViewLifecycle or all
 * together through reloadAsync. User actions arrive through the facade methods (general order
 * actions, margin holding selections, card taps, chart highlight) and become router navigation or
 * modals named by path strings. Most paths stop quietly when a needed value or the navigator is
 * absent.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.github.mikephil.charting.data.Entry as ChartEntry
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.DetailCategoryType
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.repository.DetailRepository
import jp.ne.alravel.sasanqua.repository.HistoricalRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.service.StockDetailSettingStore
import jp.ne.alravel.sasanqua.service.MarginOrderActionService
import jp.ne.alravel.sasanqua.service.ViewUtilsProvider
import jp.ne.alravel.sasanqua.service.showMarginOrderNotAvailableDialog
import app.binding.tradingregulation.TradingRegulationUseCase as GetTradingRegulationUseCase
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.toggleDetailOpened
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockDetailPresenter
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockViewModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.MarginHoldingSelection
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginSettlementType
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.cyveTraDetailEvent
import jp.ne.alravel.sasanqua.view.utils.cyveTraEvent
import jp.ne.alravel.sasanqua.view.utils.chartStyleTertiaryEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.rx.dependencyOf
import simplex.laguna.ui.rx.useEffect
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable

/**
 * Collaborators come from the Kodein container through instance() delegates. The two modal keys
 * are sent as the callback id of the trade menus, and regulationDialogId is handed to the dialog
 * shown when a margin order is not available.
 */
class DomesticStockDetailSummaryPresenter(
    override val kodein: Kodein,
    override val apiHandler: ApiLoadingSupport,
    override val router: Navigator?,
    private val urlOpenable: ExternalUrlOpener,
    private val stockOrderActionModalKey: String,
    private val marginOrderActionModalKey:String,
    private val regulationDialogId: String
) : KodeinAware, ViewUtilsProvider {

    companion object {}

    /**
     * Kodein instance() delegates resolve on first access, so every bound type must be in the
     * container before a method first reads the property.
     */
    private val vm: DomesticStockDetailSummaryViewModel by instance()
    private val stockPresenter: DomesticStockDetailPresenter by instance()
    private val stockViewModel: DomesticStockViewModel by instance()
    private val historicalRepository: HistoricalRepository by instance()
    private val detailRepository: DetailRepository by instance()
    override val getTradingRegulation: GetTradingRegulationUseCase by instance()
    private val stockOrderRouter: StockOrderRouter by instance()
    override val trackingUtil: TrackingUtil by instance()
    private val context: Context by instance()
    private val stockRepository:StockRepository by instance()
    internal val stockDetailSettingStore: StockDetailSettingStore by instance()

    // for margin positions
    private val marginOrderActionService: MarginOrderActionService by instance()
    private val marginOrderRouter: MarginOrderRouter by instance()

    /**
     * Alias of apiHandler; it is passed to the routers as their loading handler and wraps the
     * margin checks and lifecycle loads.
     */
    val mixin: ApiLoadingSupport
        get() = apiHandler

    // The loading mixin, the parent presenter and the requests under the names the reload helpers use
    internal fun loadingSupport() = apiHandler
    internal val parentPresenter get() = stockPresenter
    internal suspend fun loadHistoricalData() = historicalRequest()
    internal suspend fun loadStockPrice() = stockPriceRequest()
    internal suspend fun loadStockDetail() = stockDetailRequest()

    /**
     * Alias of router. A null navigator makes every navigation path below return early or skip its
     * showModal call.
     */
    val viewUtils: Navigator?
        get() = router

    /**
     * Does nothing to the chart if code, exchange or selected interval is missing. Otherwise it
     * clears the series, fetches, and always finishes by publishing a list, never null.
     */
    internal suspend fun historicalRequest() {
        val model = vm.chartViewModel
        val code = stockViewModel.code.currentOptionalValue() ?: return
        val exchangeType = stockViewModel.exchange.currentOptionalValue() ?: return
        val interval = model.intervalSelect.selectedValue ?: return
        // The flag and the series are reset before the request, so the chart holds nothing from
        // the previous code or interval while the fetch runs.
        model.noDataSubject.onNext(false)
        model.historicalDataSubject.onNext(listOf())
        try {
            val result = historicalRepository.fetchStockHistory(code,exchangeType,interval)
            model.noDataSubject.onNext(true)
            // A null historical field in the result is published as an empty list.
            model.historicalDataSubject.onNext(result.historical ?: listOf())
        } catch (e: Exception) {
            // Any exception is swallowed here and ends like an empty result, so the loading
            // wrapper and reloadAsync never see a failure from this request.
            model.noDataSubject.onNext(true)
            model.historicalDataSubject.onNext(listOf())
        }
    }

    /**
     * Exactly one position goes straight to the sell entry. Zero, several or null positions open
     * the selection modal with the whole summary instead; for example, positions == null makes
     * positions?.size == 1 false and shows the modal.
     */
    private fun openStockSellSelection(v:StockAssetSummaryResultV2) {
        val positions = v.positions

        if (positions?.size == 1) {
            val result = positions.single()

            // single() cannot throw here because the size was checked. A position missing its code
            // or deposit type, or a null navigator, ends the action with no modal as fallback.
            val code = result.code ?: return
            val depositType = result.depositType ?: return
            val navigator = viewUtils ?: return

            stockOrderRouter.navigateSellEntry(
                code,
                depositType,
                context,
                mixin,
                navigator
            )

        } else {
            viewUtils?.showModal("modal/order/stock/single_sell_selection",
                mapOf(
                    "result" to v
                )
            )
        }
    }

    // MARK: For Margin position
    private fun showMarginOrderBuyEntry(code: String) {
        // The navigator is read before the loading block starts. The availability check then
        // decides between the buy entry and the not-available dialog.
        val navigator = viewUtils ?: return
        mixin.withLoading(true) {

            val available = marginOrderActionService.isValidAccountCode(code)

            if (available) {
                marginOrderRouter.navigateMarginBuyEntry(
                    context,
                    code,
                    handler = mixin,
                    router = navigator)
            }
            else {
                showMarginOrderNotAvailableDialog(context, regulationDialogId, code)
            }
        }
    }

    /**
     * Same flow as the buy entry, except availability is judged by isValidBranchCode and the
     * router's sell entry is used.
     */
    private fun showMarginOrderSellEntry(code: String) {
        val navigator = viewUtils ?: return
        mixin.withLoading(true) {
            val available = marginOrderActionService.isValidBranchCode(code)

            if (available) {
                marginOrderRouter.navigateMarginSellEntry(
                    context,
                    code,
                    handler = mixin,
                    router = navigator)
            }
            else {
                showMarginOrderNotAvailableDialog(context, regulationDialogId, code)
            }
        }
    }

    /**
     * shortName may be null and is passed as is. A null in any of the other five fields skips the
     * modal.
     */
    private fun showSettlementSelection(model: MarginSummaryCellModel) {
        val shortName = model.data.shortName
        val code = model.data.code ?: return
        val exchangeType = model.data.exchangeType ?: return
        val depositType = model.data.depositType ?: return
        val generalContractType = model.data.generalContractType ?: return
        val longShortType = model.data.longShortType ?: return

        viewUtils?.showModal(
            "modal/settlement_selection",
            mapOf("shortName" to shortName,
                "code" to code,
                "exchangeType" to exchangeType,
                "depositType" to depositType,
                "generalContractType" to generalContractType,
                "longShortType" to longShortType)
        )
    }

    /**
     * Needs the same fields as settlement selection plus a navigator. longShortType only picks the
     * modal and is not in its arguments.
     */
    private fun showReceiptOrDeliverySelection(model: MarginSummaryCellModel) {

        val shortName = model.data.shortName
        val code = model.data.code ?: return
        val exchangeType = model.data.exchangeType ?: return
        val depositType = model.data.depositType ?: return
        val longShortType = model.data.longShortType ?: return
        val generalContractType = model.data.generalContractType ?: return
        val navigator = viewUtils ?: return

        // The when has no else, so it compiles only while LONG and SHORT cover every LongShortType
        // value.
        val modalID = when (longShortType) {
            LongShortType.LONG -> "modal/receipt_selection"
            LongShortType.SHORT -> "modal/delivery_selection"
        }

        navigator.showModal(
            modalID,
            mapOf(
                "shortName" to shortName,
                "code" to code,
                "exchangeType" to exchangeType,
                "depositType" to depositType,
                "generalContractType" to generalContractType
            )
        )
    }

    /**
     * Takes the code from the shared stock view model, not from a card, so it works even with no
     * holding shown.
     */
    private fun openStockBuyOrder() {
        val code = stockViewModel.code.currentOptionalValue() ?: return
        val navigator = viewUtils ?: return
        stockOrderRouter.navigateBuyEntry(
            context,
            code,
            null,
            mixin,
            navigator)
    }

    /**
     * Asks only for the CORPORATION category. Unlike historicalRequest it does not catch errors,
     * so a failed fetch reaches whoever called it.
     */
    internal suspend fun stockDetailRequest() {
        val code =  stockViewModel.code.currentOptionalValue() ?: return
        val exchangeType = stockViewModel.exchange.currentOptionalValue() ?: return
        val detailCategory = listOf(DetailCategoryType.CORPORATION)
        val detail = detailRepository.fetchStockDetail(code,exchangeType,detailCategory)
        // corporationResult is published through onNextOptional and may be null.
        vm.corporationViewModel.result.onNextOptional(detail.corporationResult)
    }

    /**
     * Same guard and error behaviour as stockDetailRequest. The fetched price goes to the price
     * view model's subject.
     */
    internal suspend fun stockPriceRequest() {
        val code =  stockViewModel.code.currentOptionalValue() ?: return
        val exchangeType = stockViewModel.exchange.currentOptionalValue() ?: return
        val price = stockRepository.fetchStockPrice(code,exchangeType)
        vm.priceViewModel.priceSubject.onNextOptional(price)
    }

    // MARK: - Facade

    fun onMarginAction(marginAction: MarginHoldingSelection) {

        // Code opens the margin buy entry and CodeSelection the margin sell entry. CellModel opens
        // settlement selection and CellModelSelection receipt or delivery selection. NamedCode is
        // ignored.
        when (marginAction) {
            is MarginHoldingSelection.Code -> this.showMarginOrderBuyEntry(marginAction.code)
            is MarginHoldingSelection.CodeSelection -> this.showMarginOrderSellEntry(marginAction.code)
            is MarginHoldingSelection.CellModel -> {
                // A cell model that is not a MarginSummaryCellModel drops the action.
                val model = marginAction.cellModel as? MarginSummaryCellModel ?: return
                this.showSettlementSelection(model)
            }
            is MarginHoldingSelection.CellModelSelection -> {
                val model = marginAction.cellModel  as? MarginSummaryCellModel ?: return
                this.showReceiptOrDeliverySelection(model)
            }
            is MarginHoldingSelection.NamedCode -> Unit
        }
    }

    /**
     * Registers four effects on the lifecycle. Only the chart load lists the interval selection as
     * a dependency, and the detail load filters repeated equal codes and exchanges with
     * distinctUntilChanged. Each load has its own withLoading key. Each effect returns a new,
     * empty CompositeDisposable.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            mixin.withLoading(key = "DomesticStockDetailSummaryPresenter:loadingStockHistorical") {
                historicalRequest()
            }
            val disposable = CompositeDisposable()
            disposable
        }, listOf(
            dependencyOf(stockViewModel.code),
            dependencyOf(stockViewModel.exchange),
            dependencyOf(vm.chartViewModel.intervalSelect.selectedItem)
        ))

        lifecycle.useEffect({
            mixin.withLoading(key = "DomesticStockDetailSummaryPresenter.loadingStockPriceSummary") {
                stockPriceRequest()
            }
            val disposable = CompositeDisposable()
            disposable
        }, listOf(
            dependencyOf(stockViewModel.code),
            dependencyOf(stockViewModel.exchange)
        ))

        lifecycle.useEffect({
            mixin.withLoading(key = "DomesticStockDetailSummaryPresenter:loadingStockDetailKey") {
                stockDetailRequest()
            }
            val disposable = CompositeDisposable()
            disposable
        }, listOf(
            dependencyOf(stockViewModel.code.distinctUntilChanged()),
            dependencyOf(stockViewModel.exchange.distinctUntilChanged())
        ))

        lifecycle.useEffect({
            // With an empty dependency list, the open-summary event is tracked only if a code is
            // present when this effect runs. If none is present, nothing is tracked.
            val code = stockViewModel.code.currentOptionalValue() ?: return@useEffect CompositeDisposable()

            trackingUtil.trackEventWhenReady(TrackingEvent.openStockDetailSummary(code))
            CompositeDisposable()
        }, listOf())
    }

    /**
     * Tracks the detail event, then publishes the model with its detail flag toggled into the
     * subject the card observes.
     */
    fun toggleHoldingDetail(model: CyveTraCellModel, closeCard: BehaviorSubject<RxOptional<CyveTraCellModel>>) {
        val event = TrackingEvent.cyveTraDetailEvent(context, CyveTraType.JAPANESE_STOCK)
        trackingUtil.trackEventWhenReady(event)

        closeCard.onNextOptional(model.toggleDetailOpened())
    }

    /**
     * Reapplies the stored chart style with tracking off, so restoring does not send the style
     * event.
     */
    fun restoreLineChartMode() {
        applyLineChartMode(vm.applicationPropertyRepository.isLineChartMode, trackEvent = false)
    }

    /**
     * The event is tracked before the card is checked, so it is recorded even when the card is
     * empty and no menu opens.
     */
    fun openDomesticTradeMenu(card: BehaviorSubject<RxOptional<CyveTraCellModel>>) {
        val event = TrackingEvent.cyveTraEvent(context, CyveTraType.JAPANESE_STOCK)
        trackingUtil.trackEventWhenReady(event)

        val model = card.requireValue().value ?: return

        // The callback id routes the menu's result back to the holder of stockOrderActionModalKey.
        // isStockDetailEnabled is false because the user is already on the detail screen.
        viewUtils?.showModal(
            "modal/domestic_trade_menu",
            mapOf(
                "modalEventAware:callbackId" to stockOrderActionModalKey,
                "cellModel" to model,
                "isStockDetailEnabled" to false
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    /**
     * Mirror of the domestic menu for margin cards, using marginOrderActionModalKey as callback
     * id.
     */
    fun openMarginTradeMenu(card: BehaviorSubject<RxOptional<MarginSummaryCellModel>>) {
        val event = TrackingEvent.cyveTraEvent(context, CyveTraType.MARGIN_POSITION)
        trackingUtil.trackEventWhenReady(event)

        val model = card.requireValue().value ?: return

        viewUtils?.showModal(
            "modal/margin_trade_menu",
            mapOf(
                "modalEventAware:callbackId" to marginOrderActionModalKey,
                "cellModel" to model,
                "isStockDetailEnabled" to false
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    /**
     * Updates the live chart first, then saves the choice so restoreLineChartMode can reapply it.
     */
    fun applyLineChartMode(enabled: Boolean, trackEvent: Boolean = true) {
        vm.chartViewModel.setLineChartMode(enabled)
        vm.applicationPropertyRepository.isLineChartMode = enabled
        if (trackEvent) {
            trackingUtil.trackEventWhenReady(TrackingEvent.chartStyleTertiaryEvent(enabled))
        }
    }

    /**
     * Dispatches menu actions by type. Types not listed fall into the empty else and do nothing.
     */
    fun onGeneralOrderAction(action: GeneralOrderAction) {
        when (action.actionType) {
            GeneralOrderAction.ActionType.ORDER_BUY -> this.openStockBuyOrder()
            GeneralOrderAction.ActionType.ORDER_SELL ->

                if (action.param is StockAssetSummaryResultV2) {
                    val v = action.param
                    this.openStockSellSelection(v)
                } else if (action.param is CyveTraCellModel) {
                    val v = vm.assetViewModel.assetSummary().requireValue().value ?: return
                    this.openStockSellSelection(v)
                }

            GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_BUY -> {
                // Opening margin orders use the screen's stock code, not the action's param.
                val code = stockViewModel.code.currentOptionalValue() ?: return
                this.showMarginOrderBuyEntry(code)
            }

            GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_SELL -> {
                val code = stockViewModel.code.currentOptionalValue() ?: return
                this.showMarginOrderSellEntry(code)
            }

            GeneralOrderAction.ActionType.ORDER_MARGIN_CLOSE -> {

                // Both close actions build MarginStockInfo from marketCode and code so the holding
                // modal shows only this stock. They differ only in the settlement type passed.
                val primaryCode = stockViewModel.marketCode.blockingLatestNonNull().value ?: return
                val secondaryCode = stockViewModel.code.currentOptionalValue() ?: return

                viewUtils?.showModal(
                    "modal/asset_holding",
                    mapOf(
                        "settlementType" to MarginSettlementType.CLOSE,
                        "showOnly" to MarginStockInfo(primaryCode, secondaryCode)
                    ))
            }

            GeneralOrderAction.ActionType.ORDER_MARGIN_ACTUAL_CLOSE -> {

                val primaryCode = stockViewModel.marketCode.blockingLatestNonNull().value ?: return
                val secondaryCode = stockViewModel.code.currentOptionalValue() ?: return

                viewUtils?.showModal(
                    "modal/asset_holding",
                    mapOf(
                        "settlementType" to MarginSettlementType.RECEIPT_OR_DELIVERY,
                        "showOnly" to MarginStockInfo(primaryCode, secondaryCode)
                    ))
            }

            else -> {

            }
        }
    }

    /**
     * Opens the fixed hedge link through the injected opener.
     */
    fun openHedgeUrl() {
        urlOpenable.openExternalUrl(ExternalUrl.HEDGE)
    }

    // MARK: - UseCases
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        // Starts all three requests at once on the caller's scope. Inside supervisorScope a
        // failing child does not cancel its siblings by itself, but awaiting it rethrows the
        // error, which ends the block and fails the returned Deferred. Since historicalRequest
        // catches its own errors, only the price or detail request can fail it this way.
        return scope.async {
            supervisorScope {
                listOf(
                    async { historicalRequest() },
                    async { stockPriceRequest() },
                    async { stockDetailRequest() }
                ).forEach { it.await() }
            }
        }
    }

    // The card and margin-card taps under the names the summary's card binders use
    fun onCardTapped(card: BehaviorSubject<RxOptional<CyveTraCellModel>>) = openDomesticTradeMenu(card)
    fun openDetail(model: CyveTraCellModel, closeCard: BehaviorSubject<RxOptional<CyveTraCellModel>>) =
        toggleHoldingDetail(model, closeCard)
    fun setDisposables(marginCard: BehaviorSubject<RxOptional<MarginSummaryCellModel>>) = openMarginTradeMenu(marginCard)

    /**
     * A null entry is forwarded through onNextOptional like any other value.
     */
    fun onHighlightChanged(entry: ChartEntry?) {
        vm.highlightViewModel.highlightedEntry.onNextOptional(entry)
    }
}
