/*
 * Drives a dialog where the user picks one margin receipt position for a stock and then opens
 * receipt order entry for it. The stock code, exchange, deposit and contract types, sort keys,
 * cells and regulations live in subjects on the view model, which every method reads and writes.
 * restoreState must fill those subjects before observeViewLifecycle starts its effects, because
 * each request returns early while the code or types are still null. Changing a sort key saves it
 * to application preferences, narrows the secondary key options and reloads the list. refresh
 * emits on refreshSubject to restart the live quote subscription, then fetches the price again.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection

import android.content.Context
import androidx.lifecycle.Lifecycle
import tuple.DateFormatter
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
import jp.ne.alravel.sasanqua.repository.SsoRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import app.binding.tradingregulation.TradingRegulationUseCase as GetTradingRegulationUseCase
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginPositionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.hasOrderEnabledAmount
import jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation.TradingRegulationFragment
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.StockDetailPriceSubscriber
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.marginHoldingPrimarySortEvent
import jp.ne.alravel.sasanqua.view.utils.marginHoldingSecondarySortEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asObservable
import simplex.laguna.core.rx.observeOnMain
import simplex.laguna.core.rx.readOnly
import simplex.laguna.core.rx.toRxOptional
import simplex.laguna.core.rx.update
import simplex.laguna.core.rx.valueOrNull
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.replaceDisposable
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.list.modelSelectionEvents
import simplex.laguna.core.rx.onNextOptional
import app.binding.tradingregulation.TradingRegulationUseCase

/**
 * Dependencies come from Kodein. primaryModalId and secondaryModalId are the callback ids handed
 * to the two sort pickers. closeModalDialogId is the dialog id of the alert shown when no position
 * has an order-enabled amount.
 */
class ReceiptSelectionPresenter(
        override val kodein: Kodein,
        private val vm: ReceiptSelectionViewModel,
        private val apiHandler: ApiLoadingSupport,
        private val urlOpenable: ExternalUrlOpener,
        private val router: Navigator,
        private val primaryModalId: String,
        private val secondaryModalId: String,
        private val closeModalDialogId: String
) : KodeinAware, SsoLinkOpener {

    companion object {}

    /**
     * Both overrides hand the constructor arguments to the SsoLinkOpener interface.
     */
    override val mixin: ApiLoadingSupport get() = apiHandler
    override val urlOpener: ExternalUrlOpener get() = urlOpenable
    val viewModel: ReceiptSelectionViewModel get() = vm

    private val tradingRegulationUseCase: TradingRegulationUseCase by instance()
    private val userSettingsRepository: UserSettingsRepository by instance()
    private val analyticsTracker: AnalyticsTracker by instance()
    override val ssoRepository: SsoRepository by instance()

    private val getTradingRegulationUseCase: GetTradingRegulationUseCase by instance()
    private val stockRepository: StockRepository by instance()
    private val positionRepository: PositionRepository by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val context: Context by instance()
    private val authenticationRepository: AuthenticationRepository by instance()
    private val marginOrderRouter: MarginOrderRouter by instance()
    private val stockDetailPriceSubscriber: StockDetailPriceSubscriber by instance()

    /**
     * Passed as the dependency of the subscribeDetail effect; refresh emits on it to run that
     * effect again.
     */
    private val refreshSubject: PublishSubject<Unit> = PublishSubject.create()

    fun observeViewLifecycle(lifecycle: Lifecycle) {

        // Runs with no dependencies, so the latest-price binding is set up once per lifecycle.
        useEffect(lifecycle, {
            vm.bindLatestPrice(vm.stockPriceSubject)
        }, listOf())

        useEffect(lifecycle, { subscribeDetail() }, listOf(refreshSubject.asObservable().replaceDisposable()))
        // Each initial load has its own loading key. The lambda returns null because these effects
        // hand back no Disposable.
        useEffect(lifecycle, {
            apiHandler.withLoading(loadingKey = "ReceiptSelectionPresenter:loadingTradingRegulationKey") {
                tradingRegulationRequest()
            }
            null
        }, emptyList())

        useEffect(lifecycle, {
            apiHandler.withLoading(loadingKey = "ReceiptSelectionPresenter:loadingStockPriceKey") {
                stockPriceRequest()
            }
            null
        }, emptyList())

        // This loading key is shared with both sort-key reloads, so the initial load and later
        // reloads use the same indicator.
        useEffect(lifecycle, {
            apiHandler.withLoading(loadingKey = "ReceiptSelectionPresenter:loadingReceiptPositionKey") {
                receiptPositionRequest()
            }
            null
        }, emptyList())

        // Selection events can carry other model types; ofType keeps only position cells before
        // they are marked selected.
        useEffect(lifecycle, {
            vm.cellModelList.modelSelectionEvents()
                    .map { it.target }
                    .ofType(MarginPositionCellModel::class.java)
                    .observeOnMain()
                    .subscribe { vm.selectCell(it) }
        }, emptyList())
    }

    /**
     * Clears earlier quote subscriptions and resets the quick-detail view model before subscribing
     * again, so quotes from an earlier run do not linger. The CompositeDisposable is returned at
     * once and the subscription is added to it inside withLoading. If it is disposed first,
     * RxJava's CompositeDisposable disposes anything added later on the spot.
     */
    fun subscribeDetail(): Disposable {
        stockDetailPriceSubscriber.clearAll()
        vm.viewModel.reset()

        val disposer = CompositeDisposable()
        apiHandler.withLoading(loadingKey = "ReceiptSelectionPresenter:refreshSubscriberKey") {
            // Without a code and exchange nothing is subscribed, and the returned disposer stays
            // empty.
            val code = vm.stockCodeWithExchange() ?: return@withLoading

            stockDetailPriceSubscriber.apply {
                refreshContext()

                subscribe(listOf(code)) {
                    // Only the second element of each emitted pair, the price, is pushed into the
                    // quick-detail price.
                    vm.viewModel.observableQuickDetailPrice.onNextOptional(it.second)
                }.addTo(disposer)
            }
        }

        return disposer
    }

    /**
     * The new key is stored in the view model before the reload, which reads it from there.
     * Tracking runs last.
     */
    fun onPrimarySortKeySelected(primarySortKey: MarginOrderSortKey) {
        vm.sortTitleCell.primarySortKey.update(primarySortKey)
        reloadOnSelectedPrimarySortKey()
        trackingUtil.trackEvent(TrackingEvent.marginHoldingPrimarySortEvent(context, primarySortKey))
    }

    fun onSecondarySortKeySelected(secondarySortKey: MarginOrderSortKey) {
        vm.sortTitleCell.secondarySortKey.update(secondarySortKey)
        reloadOnSelectedSecondarySortKey()
        trackingUtil.trackEvent(TrackingEvent.marginHoldingSecondarySortEvent(context, secondarySortKey))
    }

    /**
     * Emits on refreshSubject to restart the quote subscription, then fetches only the price
     * again. Positions and regulations are not reloaded. A failure in stockPriceRequest ends the
     * Deferred with that exception, so awaiting it rethrows.
     */
    suspend fun refresh(scope: CoroutineScope): Deferred<Unit> {
        refreshSubject.onNext(Unit)
        return scope.async {
            supervisorScope {
                stockPriceRequest()
            }
        }
    }

    /**
     * The primary key is restored first so updateSortKeyOptions can build the secondary options
     * from it. The saved secondary key is written afterwards and overrides any reset that
     * updateSortKeyOptions made.
     */
    fun restoreState(name: String?, code: String?, exchangeType: ExchangeType?, depositType: DepositType?, contractType: GeneralContractType?) {
        vm.nameSubject.update(name)
        vm.codeSubject.update(code)
        vm.exchangeTypeSubject.update(exchangeType)
        vm.depositTypeSubject.update(depositType)
        vm.contractTypeSubject.update(contractType)

        vm.sortTitleCell.primarySortKey.update(applicationPropertyRepository.primarySortKeyPref.read())
        updateSortKeyOptions()
        vm.sortTitleCell.secondarySortKey.update(applicationPropertyRepository.secondarySortKeyPref.read())
    }

    // Navigate
    fun openOrderForSelectedPosition() {
        // Proceeds only when exactly one cell is selected; zero or several selections do nothing.
        val positionCells = vm.positionCells().filter { it.isSelected }
        if (positionCells.size != 1) return

        val positionCell = positionCells.first()
        val code = vm.codeSubject.valueOrNull() ?: return
        val exchangeType = vm.exchangeTypeSubject.valueOrNull() ?: return
        val contractType = vm.contractTypeSubject.valueOrNull() ?: return
        val depositType = vm.depositTypeSubject.valueOrNull() ?: return
        val cellPositionId = positionCell.positionId ?: return

        // The order-enabled amount is not part of MarginPosition, so it is handed to the router as
        // its own argument.
        val orderEnableAmount = positionCell.orderEnableAmount ?: return

        // The final limited date is formatted as yyyy-MM-dd and the position price without a
        // leading plus sign.
        MarginPosition(
                positionId = cellPositionId,
                stockCode = code,
                exchangeType = exchangeType,
                generalContractType = contractType,
                depositType = depositType,
                openDate = positionCell.openDate,
                finalLimitedDate = DateFormatter.format(positionCell.finalLimitedDate, "yyyy-MM-dd"),
                positionPrice = FixedFractionDecimal.formatDecimal(positionCell.positionPrice, enableSignPlus = false)
        ).let {
            marginOrderRouter.navigateReceiptEntry(context, it, orderEnableAmount, apiHandler, router, false)
        }
    }

    // Navigate
    fun openPrimarySortPicker() {
        // The callback id lets the picker's result return to the primary handler. Every sort key
        // is offered here.
        router.showModal("modal/margin_selection_sort_picker", mapOf(
                "modalEventAware:callbackId" to primaryModalId,
                "marginOrderSortKey" to vm.sortTitleCell.primarySortKey.valueOrNull(),
                "sortOrderItems" to vm.allSortKeysSubject.value
        ), ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    // Navigate
    fun openSecondarySortPicker() {
        // Only the narrowed list built by updateSortKeyOptions is offered for the secondary key.
        router.showModal("modal/margin_selection_sort_picker", mapOf(
                "modalEventAware:callbackId" to secondaryModalId,
                "marginOrderSortKey" to vm.sortTitleCell.secondarySortKey.valueOrNull(),
                "sortOrderItems" to vm.secondarySortKeysSubject.value
        ), ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    // Navigate
    fun openTradingRegulation() {
        // Without a stock code, neither the tracking event nor the modal happens.
        val code = vm.codeSubject.valueOrNull() ?: return
        trackingUtil.trackEvent(TrackingEvent.tapRegulatoryInformation(code))

        // Passes the latest regulations under the fragment's tag. After a failed fetch this is the
        // empty list.
        router.showModal("modal/trading_regulation", mapOf(
                TradingRegulationFragment.getTag() to vm.tradingRegulationsSubject.value
        ), ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    /**
     * Loads the positions for the current stock, replaces the cells, and shows an alert when no
     * position can be ordered. When no sort key is set it falls back to ASC_LIMITED_DATE and
     * DESC_PROFIT, the same defaults the reloads save. The selected position id is captured before
     * the fetch so the selection can carry over to the new cells.
     */
    internal suspend fun receiptPositionRequest() {
        val code = vm.codeSubject.valueOrNull() ?: return
        val exchangeType = vm.exchangeTypeSubject.valueOrNull() ?: return
        val depositType = vm.depositTypeSubject.valueOrNull() ?: return
        val contractType = vm.contractTypeSubject.valueOrNull() ?: return
        val primarySortKey = vm.sortTitleCell.primarySortKey.valueOrNull() ?: MarginOrderSortKey.ASC_LIMITED_DATE
        val secondarySortKey = vm.sortTitleCell.secondarySortKey.valueOrNull() ?: MarginOrderSortKey.DESC_PROFIT
        val currentSelectPositionId = vm.positionCells().firstOrNull {
            it.isSelected
        }?.positionId

        val receipts = try {
            withContext(Dispatchers.IO) {
                positionRepository.fetchReceiptPositions(code, exchangeType, depositType, contractType, primarySortKey, secondarySortKey)
            }
        } catch (e: Exception) {
            // On failure the empty message stays hidden and the exception is rethrown, so
            // withLoading still sees the error.
            vm.enabledSubject.onNext(false)

            throw e
        }
        // A cell stays selected only when its id matches the earlier selection and its
        // order-enabled amount is above zero; a null amount counts as 0. Example: cell A was
        // selected and now has an amount of 0, so it comes back unselected. A null selections list
        // gives an empty cell list.
        val receiptCellModel = receipts.selections?.map {
            val noWithAheadPaymentOrderOnly = it.orderEnableAmount?.toLong() ?: 0L
            val selected = currentSelectPositionId != null && currentSelectPositionId == it.positionId
            MarginPositionCellModel.fromReceiptSelection(it, selected && noWithAheadPaymentOrderOnly > 0)
        } ?: listOf()

        vm.setCellModels(receiptCellModel)
        // The list is enabled only after a successful fetch has set the new cells.
        vm.enabledSubject.onNext(true)

        // find returns null when no cell has an order-enabled amount, which includes an empty
        // list, so the alert also appears when there are no positions.
        val hasNoOrderEnabled = receiptCellModel.find { it.hasOrderEnabledAmount() } == null
        if (hasNoOrderEnabled) {
            // アラートダイアログ表示
            router.showAlert(dialogId = closeModalDialogId, message = StringResources.formatMessage(context, R.string.M0218))
        }
    }

    /**
     * Needs the code and exchange type. On failure the price is cleared to null before the
     * exception is rethrown to withLoading.
     */
    internal suspend fun stockPriceRequest() {
        val code = vm.codeSubject.valueOrNull() ?: return
        val exchangeType = vm.exchangeTypeSubject.valueOrNull() ?: return

        val stockPrice = try {
            withContext(Dispatchers.IO) {
                stockRepository.fetchStockPrice(code, exchangeType)
            }
        } catch (e: Exception) {
            vm.stockPriceSubject.update(null)
            throw e
        }

        vm.stockPriceSubject.update(stockPrice.toStockPrice())
    }

    /**
     * Requests regulations for the code paired with false. On failure it publishes an empty list,
     * so the regulation modal shows none, and rethrows.
     */
    internal suspend fun tradingRegulationRequest() {
        val code = vm.codeSubject.valueOrNull() ?: return
        val tradingRegulations = try {
            withContext(Dispatchers.IO) {
                getTradingRegulationUseCase.fetchRegulations(code to false)
            }
        } catch (e: Exception) {
            vm.tradingRegulationsSubject.onNext(listOf())
            throw e
        }
        vm.tradingRegulationsSubject.onNext(tradingRegulations)
    }

    /**
     * Saves the primary key and recomputes the options, which can reset the secondary key. The
     * secondary key is saved after that so the preference matches the adjusted value. Then the
     * list is reloaded.
     */
    private fun reloadOnSelectedPrimarySortKey() {
        applicationPropertyRepository.primarySortKeyPref.write(vm.sortTitleCell.primarySortKey.valueOrNull() ?: MarginOrderSortKey.ASC_LIMITED_DATE)
        updateSortKeyOptions()
        applicationPropertyRepository.secondarySortKeyPref.write(vm.sortTitleCell.secondarySortKey.valueOrNull() ?: MarginOrderSortKey.DESC_PROFIT)

        apiHandler.withLoading(loadingKey = "ReceiptSelectionPresenter:loadingReceiptPositionKey") {
            receiptPositionRequest()
        }
    }

    /**
     * Secondary options depend only on the primary key, so they are not recomputed here.
     */
    private fun reloadOnSelectedSecondarySortKey() {
        applicationPropertyRepository.secondarySortKeyPref.write(vm.sortTitleCell.secondarySortKey.valueOrNull() ?: MarginOrderSortKey.DESC_PROFIT)

        apiHandler.withLoading(loadingKey = "ReceiptSelectionPresenter:loadingReceiptPositionKey") {
            receiptPositionRequest()
        }
    }

    /**
     * Builds the secondary options from the other family of keys than the primary one. Example:
     * primary ASC_PROFIT gives options ASC_LIMITED_DATE and DESC_LIMITED_DATE. If the current
     * secondary key is not in limitedDateSortKeys, it is reset to ASC_LIMITED_DATE, the first
     * option.
     */
    private fun updateSortKeyOptions() {
        // With no primary key set, the options and the secondary key stay as they are.
        val current = vm.sortTitleCell.primarySortKey.valueOrNull() ?: return

        when (current) {
            MarginOrderSortKey.ASC_PROFIT, MarginOrderSortKey.DESC_PROFIT -> {
                val merged = listOf(MarginOrderSortKey.ASC_LIMITED_DATE, MarginOrderSortKey.DESC_LIMITED_DATE)

                if (vm.sortTitleCell.secondarySortKey.valueOrNull() in ReceiptSelectionViewModel.limitedDateSortKeys) {
                    vm.secondarySortKeysSubject.onNext(merged)
                } else {
                    vm.secondarySortKeysSubject.onNext(merged)
                    vm.sortTitleCell.secondarySortKey.update(merged[0])
                }
            }

            // A date primary gives the profit keys, with DESC_PROFIT first, so it becomes the
            // reset value.
            MarginOrderSortKey.ASC_LIMITED_DATE, MarginOrderSortKey.DESC_LIMITED_DATE -> {
                val merged = listOf(MarginOrderSortKey.DESC_PROFIT, MarginOrderSortKey.ASC_PROFIT)

                if (vm.sortTitleCell.secondarySortKey.valueOrNull() in ReceiptSelectionViewModel.profitSortKeys) {
                    vm.secondarySortKeysSubject.onNext(merged)
                } else {
                    vm.secondarySortKeysSubject.onNext(merged)
                    vm.sortTitleCell.secondarySortKey.update(merged[0])
                }
            }

            else -> {
            }
        }
    }

    private suspend fun runReceiptForOrderRequest() {
    }

    private suspend fun runStockPriceRequest() {
    }

    private suspend fun runReceiptPositionRequest() {
    }
}
