/*
 * Drives a dialog for choosing margin positions to deliver: it loads the stock price, trading
 * regulations and deliverable positions for the stock held in the view model, and opens a delivery
 * order for the single selected position. restoreState fills the view model's subjects and sort
 * keys, using stored preferences for the sort keys. The load methods then read those subjects and
 * return silently when a required one is empty. observeViewLifecycle ties the loads, the live
 * price subscription and cell selection to the view lifecycle, and refresh reruns all three loads
 * in parallel. Sort key changes are written to ApplicationPropertyRepository before positions are
 * refetched, so the next restoreState reads them back.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import jp.ne.alravel.sasanqua.models.MarginPosition
import jp.ne.alravel.sasanqua.models.extensions.toStockPrice
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import app.binding.tradingregulation.TradingRegulationUseCase as GetTradingRegulationUseCase
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginPositionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.hasOrderEnabledAmount
import jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation.TradingRegulationFragment
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.utils.StockDetailPriceSubscriber
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.marginOrderPrimarySortEvent
import jp.ne.alravel.sasanqua.view.utils.marginOrderSecondarySortEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.dependencyKey
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.list.modelSelectionEvents
import simplex.laguna.core.rx.RxOptional
import jp.ne.alravel.sasanqua.utils.isTradingRegulationEnabled
import simplex.laguna.core.rx.observeOnMain
import jp.ne.alravel.sasanqua.repository.SsoRepository
import tuple.DateFormatter

/**
 * Presenter holding no screen data of its own: every value is read from and published to vm, and
 * loading state goes through apiHandler via the mixin override. primaryModalId and
 * secondaryModalId become callback ids for the two sort pickers, and closeModalDialogId is the id
 * used for the alert shown when no position can be ordered.
 */
class DeliverySelectionPresenter(
    override val kodein: Kodein,
    private val vm: DeliverySelectionViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: ExternalUrlOpener,
    private val router: Navigator,
    private val primaryModalId: String,
    private val secondaryModalId: String,
    private val closeModalDialogId: String,
) : KodeinAware,  SsoLinkOpener {

    /**
     * Each key names one withLoading call site. The delivery position key is shared by the initial
     * load and both sort reloads.
     */
    companion object {
        private const val loadingTradingRegulationKey = "DeliverySelectionPresenter:loadingTradingRegulationKey"
        private const val loadingStockPriceKey = "DeliverySelectionPresenter:loadingStockPriceKey"
        private const val loadingDeliveryPositionKey = "DeliverySelectionPresenter:loadingDeliveryPositionKey"
        private const val refreshSubscriberKey = "DeliverySelectionPresenter:refreshSubscriberKey"
    }

    /**
     * Kodein instance delegates resolve lazily from kodein on first access, so none of these are
     * looked up until a method uses them.
     */
    private val getTradingRegulationUseCase by instance<GetTradingRegulationUseCase>()
    private val stockRepository by instance<StockRepository>()
    private val positionRepository by instance<PositionRepository>()
    private val applicationPropertyRepository by instance<ApplicationPropertyRepository>()
    private val trackingUtil by instance<TrackingUtil>()
    private val context by instance<Context>()
    private val authenticationRepository by instance<AuthenticationRepository>()
    /**
     * Overrides SsoLinkOpener's requirement; it is not used elsewhere in this class.
     */
    override val ssoRepository by instance<SsoRepository>()
    private val marginOrderRouter by instance<MarginOrderRouter>()
    private val stockDetailPriceSubscriber by instance<StockDetailPriceSubscriber>()

    /**
     * Make this class notify for updates
     */
    private val refreshSubject = PublishSubject.create<Unit>()

    // region Load stock price

    internal suspend fun stockPriceRequest() {
        // Without a stock code or exchange type the request is skipped and the current price is
        // left as it was.
        val code = vm.codeSubject.currentOptionalValue() ?: return
        val exchangeType = vm.exchangeTypeSubject.currentOptionalValue() ?: return

        val stockPriceResult = try {
            withContext(Dispatchers.IO) {
                stockRepository.fetchStockPrice(code, exchangeType)
            }
        } catch (e: Exception) {
            // On failure the price is cleared to empty before rethrowing, so the screen never
            // keeps a price from an earlier stock while the caller's error handling sees the
            // exception.
            vm.stockPriceSubject.onNextOptional(null)
            throw e
        }

        vm.stockPriceSubject.onNextOptional(stockPriceResult.toStockPrice())
    }

    // endregion

    // region Load trading regulation

    internal suspend fun tradingRegulationRequest() {
        val code = vm.codeSubject.currentOptionalValue() ?: return
        // When regulations are disabled for this view model, nothing is fetched and
        // vm.tradingRegulations keeps its current value.
        if (!vm.isTradingRegulationEnabled()) return

        val tradingRegulations = try {
            withContext(Dispatchers.IO) {
                getTradingRegulationUseCase.fetchRegulations(code to false)
            }
        } catch (e: Exception) {
            // A failed fetch publishes an empty list, which showTradingRegulation can then pass
            // on, and rethrows for the caller.
            vm.tradingRegulations.onNext(listOf())
            throw e
        }

        vm.tradingRegulations.onNext(tradingRegulations)
    }

    // endregion

    // region Delivery position

    private fun applySortKeyDefaults() {
        val primarySortKey = vm.sortCellModel.primarySortKey.currentOptionalValue() ?: return
        when (primarySortKey) {
            MarginOrderSortKey.ASC_PROFIT,
            MarginOrderSortKey.DESC_PROFIT -> {
                val context = listOf(
                    MarginOrderSortKey.ASC_LIMITED_DATE,
                    MarginOrderSortKey.DESC_LIMITED_DATE
                )

                // Check the type of current timeLimitSortKey and reset it if already selected profitTypeKey
                val timeLimitTypeKey = context.first()
                val timeLimitSortKeys = context
                val oldValue = vm.sortCellModel.secondarySortKey.currentOptionalValue()
                if (DeliverySelectionViewModel.limitedDateSortKeys.contains(oldValue)) {
                    vm.secondarySortKeysSubject.onNext(timeLimitSortKeys)
                } else {
                    vm.secondarySortKeysSubject.onNext(timeLimitSortKeys)
                    vm.sortCellModel.secondarySortKey.onNextOptional(timeLimitTypeKey)
                }
            }

            MarginOrderSortKey.ASC_LIMITED_DATE,
            MarginOrderSortKey.DESC_LIMITED_DATE -> {
                val context = listOf(
                    MarginOrderSortKey.DESC_PROFIT,
                    MarginOrderSortKey.ASC_PROFIT
                )

                // Check the type of current secondary sort key and reset it if it is not a profit key
                val profitTypeKey = context.first()
                val profitTypeKeys = context
                val oldValue = vm.sortCellModel.secondarySortKey.currentOptionalValue()
                if (DeliverySelectionViewModel.profitSortKeys.contains(oldValue)) {
                    vm.secondarySortKeysSubject.onNext(profitTypeKeys)
                } else {
                    vm.secondarySortKeysSubject.onNext(profitTypeKeys)
                    vm.sortCellModel.secondarySortKey.onNextOptional(profitTypeKey)
                }
            }
            else -> return
        }
    }

    /**
     * Stock code, exchange, deposit and contract type are all required, and the request is skipped
     * if any is empty. Missing sort keys fall back to ASC_LIMITED_DATE and DESC_PROFIT, the same
     * defaults written by the reload methods.
     */
    internal suspend fun deliveryPositionRequest() {
        val code = vm.codeSubject.currentOptionalValue() ?: return
        val exchangeType = vm.exchangeTypeSubject.currentOptionalValue() ?: return
        val depositType = vm.depositTypeSubject.currentOptionalValue() ?: return
        val generalContractType = vm.generalContractTypeSubject.currentOptionalValue() ?: return
        val primarySortKey = vm.sortCellModel.primarySortKey.currentOptionalValue() ?: MarginOrderSortKey.ASC_LIMITED_DATE
        val secondarySortKey = vm.sortCellModel.secondarySortKey.currentOptionalValue() ?: MarginOrderSortKey.DESC_PROFIT
        // Captured before the fetch so the user's selection can survive a reload or re-sort.
        val previousSelectedPositionId = vm.positionCells().firstOrNull { it.isSelected }?.positionId
        val positions = try {
            withContext(Dispatchers.IO) {
                positionRepository.fetchDeliveryPositions(code, exchangeType, depositType, generalContractType, primarySortKey, secondarySortKey)
            }
        } catch (e: Exception) {
            // Marks the list as not loaded and leaves the old cell models in place before
            // rethrowing.
            vm.loadedSubject.onNext(false)
            throw e
        }

        // Create position cell model from input data
        val models = positions.selections?.map { selection ->
            val positionSelected = previousSelectedPositionId?.let { it == selection.positionId }
            val selected = positionSelected ?: false
            // A missing order-enable amount counts as 0, so such a row can never be reselected.
            val orderEnable = selection.orderEnableAmount?.toLong() ?: 0
            // Reselects only the previously selected position and only if it still has an
            // orderable amount. Example: position "A" was selected and now has orderEnableAmount
            // 0, so the new cell for "A" is unselected and nothing is selected.
            val isSelected = selected && orderEnable > 0
            MarginPositionCellModel.fromDeliverySelection(selection, isSelected)
        } ?: listOf()

        vm.setCellModels(models)
        vm.loadedSubject.onNext(true)

        // Alert with message if needed
        val requireOpenAlert = models.none { it.hasOrderEnabledAmount() }
        if (requireOpenAlert) {
            val message = StringResources.formatMessage(context, R.string.M0218)
            router.showAlert(closeModalDialogId, message = message)
        }
    }
    // endregion

    // region Method handlers

    private fun reloadOnSelectedPrimarySortKey() {
        // Update primary sort key
        val currentPrimarySortKey = vm.sortCellModel.primarySortKey.currentOptionalValue()
        // The primary key is persisted before applySortKeyDefaults, which may replace the
        // secondary key; the secondary is read and persisted only afterwards, so the stored pair
        // matches what the fetch uses.
        applicationPropertyRepository.deliveryMarginPrimarySortType.write(currentPrimarySortKey ?: MarginOrderSortKey.ASC_LIMITED_DATE)

        // Update secondary sort keys list with its default value
        applySortKeyDefaults()
        val currentSecondarySortKey = vm.sortCellModel.secondarySortKey.currentOptionalValue()
        applicationPropertyRepository.deliveryMarginSecondarySortType.write(currentSecondarySortKey ?: MarginOrderSortKey.DESC_PROFIT)

        // Start request
        mixin.withLoading(key = loadingDeliveryPositionKey) { deliveryPositionRequest() }
    }

    /**
     * Only the secondary key changed, so the list of secondary choices is not recomputed here.
     */
    private fun reloadOnSelectedSecondarySortKey() {
        // Update secondary sort key
        val currentSecondarySortKey = vm.sortCellModel.secondarySortKey.currentOptionalValue()
        applicationPropertyRepository.deliveryMarginSecondarySortType.write(currentSecondarySortKey ?: MarginOrderSortKey.DESC_PROFIT)

        // Start request
        mixin.withLoading(key = loadingDeliveryPositionKey) { deliveryPositionRequest() }
    }

    /**
     * Builds a MarginPosition from the view model's stock context and the selected cell, then
     * hands it to marginOrderRouter for the delivery entry screen. The method does nothing unless
     * exactly one cell is selected and every required value is present.
     */
    fun openSingleSelectedOrder() {
        // Make sure there is only 1 selected position
        val positionCellModels = vm.positionCells().filter { it.isSelected }
        if (positionCellModels.size != 1) {
            // We should have only 1 cell selected from the screen
            // Just ignore your action if you trying to select various positions
            return
        }

        // Exactly one element remains here, so last() is that element.
        val singleSelectedPosition = positionCellModels.last()

        // Retrieve stockCode, exchangeType, generalContractType, depositType from viewModel
        val stockCode = vm.codeSubject.currentOptionalValue() ?: return
        val exchangeType = vm.exchangeTypeSubject.currentOptionalValue() ?: return
        val categoryType = vm.generalContractTypeSubject.currentOptionalValue() ?: return
        val accountId = vm.depositTypeSubject.currentOptionalValue() ?: return

        // Retrieve position related information from selected position
        val positionId = singleSelectedPosition.positionId ?: return
        val orderEnableAmount = singleSelectedPosition.orderEnableAmount ?: return
        // The cell's final limited date is formatted as "yyyy-MM-dd" and its position price
        // without a leading plus sign before going into the model.
        val position = MarginPosition(
            positionId,
            stockCode,
            exchangeType,
            categoryType,
            accountId,
            singleSelectedPosition.openDate,
            DateFormatter.format(singleSelectedPosition.finalLimitedDate, "yyyy-MM-dd"),
            FixedFractionDecimal.formatDecimal(singleSelectedPosition.positionPrice, enableSignPlus = false)
        )

        marginOrderRouter.navigateDeliveryEntry(context, position, orderEnableAmount, mixin, router, false)
    }

    /**
     * The picker receives the full sort key list, the current primary key, and primaryModalId as
     * its callback id, so its result can be routed back, expected through setPrimarySortKey.
     */
    fun showPrimarySortPicker() {
        val items = vm.allSortKeysSubject.blockingLatestNonNull()

        router.showModal(
            "modal/margin_selection_sort_picker",
            mapOf(
                "modalEventAware:callbackId" to primaryModalId,
                "marginOrderSortKey" to vm.sortCellModel.primarySortKey.currentOptionalValue(),
                "sortOrderItems" to items
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * Same picker as the primary one, but it lists only the keys applySortKeyDefaults last
     * published for the secondary slot, and it is tagged with secondaryModalId.
     */
    fun showSecondarySortPicker() {
        val items = vm.secondarySortKeysSubject.blockingLatestNonNull()

        router.showModal(
            "modal/margin_selection_sort_picker",
            mapOf(
                "modalEventAware:callbackId" to secondaryModalId,
                "marginOrderSortKey" to vm.sortCellModel.secondarySortKey.currentOptionalValue(),
                "sortOrderItems" to items
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * Clears earlier price subscriptions and subscription state before subscribing again, so only
     * one price stream feeds vm.stockPriceSubject. The subscription is added to the returned disposable
     * inside withLoading; disposing it ends the stream. With no subscribed stock code it stays
     * empty.
     */
    fun subscribeDetail(): Disposable {
        stockDetailPriceSubscriber.clearAll()
        // Resets the quick-detail view model state before a new subscription starts, so values
        // from a previous stock are not shown.
        vm.viewModel.reset()

        val disposable = CompositeDisposable()

        mixin.withLoading(key = refreshSubscriberKey) {
            // Subscribe only when a stock code is set
            val code = vm.codeSubject.currentOptionalValue() ?: return@withLoading

            // Runs inside withLoading only after the code check passes, so a missing code leaves
            // the subscriber cleared and unrefreshed.
            stockDetailPriceSubscriber.refreshContext()
            stockDetailPriceSubscriber.subscribe(listOf(code)) {
                // Only the second element of each emitted pair is forwarded to the quick-detail
                // price.
                vm.viewModel.observableQuickDetailPrice.onNextOptional(it.second)
            }.addTo(disposable)
        }

        return disposable
    }

    /**
     * The key is published first because reloadOnSelectedPrimarySortKey reads it back from the
     * view model to persist it and to fetch.
     */
    fun setPrimarySortKey(primarySortKey: MarginOrderSortKey) {
        vm.sortCellModel.primarySortKey.onNextOptional(primarySortKey)
        reloadOnSelectedPrimarySortKey()

        trackingUtil.trackEventWhenReady(TrackingEvent.marginOrderPrimarySortEvent(context, primarySortKey))
    }

    /**
     * Same order as setPrimarySortKey: publish, persist and reload, then track the chosen key.
     */
    fun setSecondarySortKey(secondarySortKey: MarginOrderSortKey) {
        vm.sortCellModel.secondarySortKey.onNextOptional(secondarySortKey)
        reloadOnSelectedSecondarySortKey()

        trackingUtil.trackEventWhenReady(TrackingEvent.marginOrderSecondarySortEvent(context, secondarySortKey))
    }

    /**
     * Observe the view lifecycle events for any data updates.
     *
     * @param lifecycle represents the lifecycle
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Effects with an empty dependency list are registered once for this lifecycle. The price
        // binding connects vm.stockPriceSubject, which stockPriceRequest fills, to the displayed
        // price.
        useEffect(lifecycle, {
            // Load stock price
            vm.bindLatestPrice(vm.stockPriceSubject)
        }, listOf())

        // Keyed on refreshSubject, so each refresh() emission can rerun subscribeDetail. The
        // Disposable it returns is handed to useEffect as the effect's result.
        useEffect(lifecycle, {
            // Subscription source:
            // 1. Refresh subscriber -> subscription loop
            // 2. Source subscription changed -> Cancel existed source subscription and re-subscribe new
            subscribeDetail()
        }, listOf(refreshSubject.asRxOptional().dependencyKey()))

        // The three load effects return null because withLoading owns their work, leaving nothing
        // for the effect to dispose.
        useEffect(lifecycle, {
            // Load latest trading regulations with refresh loading state
            mixin.withLoading(key = loadingTradingRegulationKey) {
                tradingRegulationRequest()
            }
            null
        }, listOf())

        useEffect(lifecycle, {
            // Load latest stock price with refresh loading state
            mixin.withLoading(key = loadingStockPriceKey) {
                stockPriceRequest()
            }
            null
        }, listOf())

        useEffect(lifecycle, {
            // Load delivery position with refresh loading state
            mixin.withLoading(key = loadingDeliveryPositionKey) {
                deliveryPositionRequest()
            }
            null
        }, listOf())

        // Selection events from the cell list are mapped into optional cells, and empty results
        // are dropped by unwrapOptional. The rest are delivered on the main thread to
        // vm.selectCell; the resulting subscription is the effect's result.
        useEffect(lifecycle, {
            // A tapped position becomes the only selected one (or is cleared when it was), so
            // openSingleSelectedOrder always finds at most one.
            vm.cellModels
                .modelSelectionEvents()
                .map { ModelSelectionEventMapper(it).let { cell -> RxOptional(cell) } }
                .unwrapOptional()
                .observeOnMain()
                .subscribe { vm.selectCell(it) }
        }, listOf())
    }

    /**
     * Requires codeSubject and tradingRegulations to already hold values. The tap is tracked with
     * the stock code before the regulation modal opens with the current regulation list.
     */
    fun showTradingRegulation() {
        val stockCode = vm.codeSubject.requireValue().value ?: return
        trackingUtil.trackEventWhenReady(TrackingEvent.tapRegulatoryInformation(stockCode))

        router.showModal(
            "modal/trading_regulation",
            mapOf(
                // Provide trading regulations to TradingRegulationFragment
                TradingRegulationFragment.getTag() to vm.tradingRegulations.requireValue()
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * Emits on refreshSubject first so the price subscription effect restarts, then starts the
     * three loads concurrently. The returned Deferred completes when all of them finish. Each load
     * that fails publishes its fallback (empty price, empty regulation list, or loaded set to
     * false) before its exception reaches awaitAll.
     */
    suspend fun refresh(scope: CoroutineScope): Deferred<Unit> {
        refreshSubject.onNext(Unit)
        return scope.async {
            supervisorScope {
                // Reload every section of the screen in parallel
                listOf(
                    scope.async { tradingRegulationRequest() },
                    scope.async { stockPriceRequest() },
                    scope.async { deliveryPositionRequest() }
                ).awaitAll()
            }
        }
    }
    // endregion

    // region State

    fun restoreState(
        accountId: String?,
        stockCode: String?,
        exchangeType: ExchangeType?,
        depositType: DepositType?,
        generalContractType: GeneralContractType?
    ) {
        // The accountId argument is published to nameSubject, and the depositType argument goes to
        // depositTypeSubject.
        vm.nameSubject.onNextOptional(accountId)
        vm.codeSubject.onNextOptional(stockCode)
        vm.exchangeTypeSubject.onNextOptional(exchangeType)
        vm.depositTypeSubject.onNextOptional(depositType)
        vm.generalContractTypeSubject.onNextOptional(generalContractType)

        // Restore primary sort key
        val primarySortType = applicationPropertyRepository.deliveryMarginPrimarySortType.read()
        // The stored primary key is published before applySortKeyDefaults, since the defaults
        // depend on which family the primary belongs to.
        vm.sortCellModel.primarySortKey.onNextOptional(primarySortType)

        // Update sort keys list and its default
        applySortKeyDefaults()

        // Restore secondary sort key;
        // Note: We should restore secondary sort key after [applySortKeyDefaults()]
        // Or it will be broken if changed his type
        val secondarySortType = applicationPropertyRepository.deliveryMarginSecondarySortType.read()
        // The stored secondary key is written last and replaces any default that
        // applySortKeyDefaults chose.
        vm.sortCellModel.secondarySortKey.onNextOptional(secondarySortType)
    }
    // endregion

    // region View mixin

    override val mixin: ApiLoadingSupport
        get() = apiHandler

    /**
     * Serves the urlOpener requirement from SsoLinkOpener with the ExternalUrlOpener passed to the
     * constructor.
     */
    override val urlOpener: ExternalUrlOpener
        get() = urlOpenable

    /** The view model, for the helpers in this package. */
    internal fun accessViewModel(): DeliverySelectionViewModel = vm

    // endregion
}
