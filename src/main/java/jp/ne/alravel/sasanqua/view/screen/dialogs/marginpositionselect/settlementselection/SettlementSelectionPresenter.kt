/*
 * Drives a screen where the user picks open margin positions of one stock and settles them
 * together in one batch order. applySearchCriteria stores the search criteria in the view model's
 * subjects. The three suspend requests read those subjects, fetch positions, price and trading
 * regulations on the IO dispatcher, and publish the results back into the view model. Sort
 * pickers, position taps and the all-select row feed user choices back in, and
 * settlementSelectionService keeps the chosen sort keys between loads. observeViewLifecycle must
 * be called to start the first loads and the tap listeners; refresh reruns all three requests and
 * restarts the price subscription.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.settlementselection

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
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import jp.ne.alravel.sasanqua.enums.MarginSettlementBatchType
import jp.ne.alravel.sasanqua.models.extensions.toStockPrice
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.SsoRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.service.SettlementSelectionService
import app.binding.tradingregulation.TradingRegulationUseCase as GetTradingRegulationUseCase
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginSelectionAllSelectCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.BaseMarginHoldingSelectionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginPositionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.hasOrderEnabledAmount
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.withSelected
import jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation.TradingRegulationFragment
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.StockDetailPriceSubscriber
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.marginOrderLongShortPrimaryEvent
import jp.ne.alravel.sasanqua.view.utils.marginOrderLongShortSecondaryEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.currentValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.list.modelSelectionEvents
import simplex.laguna.core.rx.observeOnMain
import simplex.laguna.ui.rx.withDependency
import simplex.laguna.ui.router.Navigator
import app.binding.tradingregulation.TradingRegulationUseCase

/**
 * longShortType picks the settlement direction in openMarginOrder and also selects which
 * SettlementSelectionService instance is injected. The two modal ids tell sort-picker results
 * apart, and closeModalDialogId is the alert shown when nothing can be ordered.
 */
class SettlementSelectionPresenter(
  override val kodein: Kodein,
  private val vm: SettlementSelectionViewModel,
  private val apiHandler: ApiLoadingSupport,
  private val urlOpenable: ExternalUrlOpener,
  private val router: Navigator,
  private val longShortType: LongShortType,
  private val primaryModalId: String,
  private val secondaryModalId: String,
  private val closeModalDialogId: String
) : KodeinAware, SsoLinkOpener {
  private val stockRepository: StockRepository by instance()
  private val getTradingRegulationUseCase: GetTradingRegulationUseCase by instance()
  private val trackingUtil: TrackingUtil by instance()
  private val context: Context by instance()
  /**
   * The service is resolved with longShortType as its argument, so long and short screens each get
   * their own instance and their own stored sort keys.
   */
  private val settlementSelectionService: SettlementSelectionService by instance(arg = longShortType)
  private val authenticationRepository: AuthenticationRepository by instance()

  /**
   * These overrides hand the constructor's loading handler and URL opener to the inherited
   * SsoLinkOpener and KodeinAware contracts.
   */
  override val mixin: ApiLoadingSupport get() = apiHandler
  override val urlOpener: ExternalUrlOpener get() = urlOpenable
  val viewModel: SettlementSelectionViewModel get() = vm
  override val ssoRepository: SsoRepository by instance()
  private val marginOrderRouter: MarginOrderRouter by instance()
  private val stockDetailPriceSubscriber: StockDetailPriceSubscriber by instance()

  private val tradingRegulationUseCase by kodein.instance<TradingRegulationUseCase>()

  private val analyticsTracker by kodein.instance<AnalyticsTracker>()


  /**
   * Each emission restarts the detail-price effect registered in observeViewLifecycle, because
   * that effect lists this signal as its dependency.
   */
  private val refreshSettlementPanelsEventSignal: PublishSubject<Unit> = PublishSubject.create()

  /**
   * Returns without doing anything when the code, exchange, deposit type or contract type is not
   * set yet. Missing sort keys fall back to the same defaults that the reload methods write into
   * the service.
   */
  internal suspend fun settlementPositionRequest() {
    val stockCode = vm.selectedCode.currentOptionalValue() ?: return
    val exchangeType = vm.selectedExchange.currentOptionalValue() ?: return
    val deposit = vm.selectedDepositType.currentOptionalValue() ?: return
    val settlement = vm.selectedContractType.currentOptionalValue() ?: return
    val primarySort = vm.sortTitleCell.primarySortKey.currentOptionalValue() ?: MarginOrderSortKey.ASC_LIMITED_DATE
    val secondarySort = vm.sortTitleCell.secondarySortKey.currentOptionalValue() ?: MarginOrderSortKey.DESC_PROFIT

    // Selected ids are captured before the fetch, so a re-sort or refresh can carry the user's
    // choices over to the new rows.
    val selectedPositionIds = vm.positionCells()
      .filter { it.isSelected }
      .map { it.positionId }
    val result = try {
      withContext(Dispatchers.IO) {
        settlementSelectionService.fetchSettlementPosition(
          code = stockCode,
          exchangeType = exchangeType,
          depositType = deposit,
          generalContractType = settlement,
          primarySortKey = primarySort,
          secondarySortKey = secondarySort
        )
      }
    } catch (e: Exception) {
      // On failure the processing flag goes false and the exception is rethrown to the caller,
      // such as apiHandler.withLoading.
      vm.processing.onNext(false)
      throw e
    }

    // keep a position selected only if it was selected before and can still be ordered
    val cells = result.selections.orEmpty().map {
      // A missing orderable amount counts as 0. For example, if ids A and B were selected and the
      // new result gives A 100 and B 0, only A stays selected.
      val selected = selectedPositionIds.contains(it.positionId) && (it.orderEnableAmount?.toLong() ?: 0) > 0
      MarginPositionCellModel.fromSettlementSelection(it, longShortType, selected)
    }
    vm.setCellModels(cells)
    // Processing turns true only after the cell models are set.
    vm.processing.onNext(true)

    // This is also true when the result is empty, so an empty list shows the alert too.
    val hasOne = cells.any { it.hasOrderEnabledAmount() }
    if (!hasOne) {
      router.showAlert(closeModalDialogId, message = StringResources.formatMessage(context, R.string.M0218))
    }
  }

  /**
   * Needs both code and exchange. On failure the price is cleared before rethrowing, so the screen
   * never keeps a price for an earlier stock.
   */
  internal suspend fun stockPriceRequest() {
    val stockCode = vm.selectedCode.currentOptionalValue() ?: return
    val exchangeType = vm.selectedExchange.currentOptionalValue() ?: return
    val stockPrice = try {
      withContext(Dispatchers.IO) {
        stockRepository.fetchStockPrice(stockCode, exchangeType)
      }
    } catch (e: Exception) {
      vm.selectedStockPrice.onNextOptional(null)
      throw e
    }
    vm.selectedStockPrice.onNextOptional(stockPrice.toStockPrice())
  }

  /**
   * Runs only once the view model reports isReady. A failure publishes an empty regulation list
   * before rethrowing.
   */
  internal suspend fun tradingRegulationRequest() {
    val stockCode = vm.selectedCode.currentOptionalValue() ?: return
    if (!vm.isReady) return

    val regulation = try {
      withContext(Dispatchers.IO) {
        getTradingRegulationUseCase.fetchRegulations(stockCode to false)
      }
    } catch (e: Exception) {
      vm.tradingRegulations.onNext(emptyList())
      throw e
    }
    vm.tradingRegulations.onNext(regulation)
  }

  // deselects all positions if any is selected, else selects orderable positions up to 10
  private fun refreshPositionCells() {
    val currentRegistry = vm.positionCells()
    // Example for the else branch: with three rows where only the second and third have an
    // orderable amount, rows two and three end up selected. With twelve orderable rows, rows one
    // to ten are selected and the last two stay unselected.
    val r = when {
      currentRegistry.any { it.isSelected } -> currentRegistry.map { it.withSelected(false) }
      else -> currentRegistry.fold(emptyList<MarginPositionCellModel>()) { acc, cell ->
        val current = acc.count { it.isSelected } < MAX_SELECTION
        acc + if (cell.hasOrderEnabledAmount() && current) cell.withSelected(true) else cell
      }
    }
    vm.setCellModels(r)
  }

  /**
   * A tap on a position flips its selection. Rows without an orderable amount cannot be chosen,
   * and no more than ten rows are selected at once.
   */
  private fun togglePositionCell(cell: MarginPositionCellModel) {
    if (!cell.hasOrderEnabledAmount()) return
    val current = vm.positionCells()
    // Deselecting is always allowed. Selecting is blocked once ten rows are selected, so a tap on
    // an eleventh row does nothing.
    if (!cell.isSelected && current.count { it.isSelected } >= MAX_SELECTION) return
    vm.setCellModels(current.map {
      // Rows are matched by positionId, so only the tapped position changes and every other row
      // keeps its state.
      if (it.positionId == cell.positionId) it.withSelected(!cell.isSelected) else it
    })
  }

  /**
   * The primary key goes to the service first. updateSortOrderItems may then reset the secondary
   * key, which is why the secondary key is read only after that call.
   */
  private fun reloadOnSelectedPrimarySortKey() {
    val primarySort = vm.sortTitleCell.primarySortKey.currentOptionalValue()
    settlementSelectionService.primarySort = primarySort ?: MarginOrderSortKey.ASC_LIMITED_DATE
    updateSortOrderItems()

    val secondarySort = vm.sortTitleCell.secondarySortKey.currentOptionalValue()
    settlementSelectionService.secondarySort = secondarySort ?: MarginOrderSortKey.DESC_PROFIT
    // This uses the same loading key as the other position loads, so they share one loading
    // indicator.
    apiHandler.withLoading(loadingKey = "SettlementSelectionPresenter:loadingSettlementPositionKey") {
      settlementPositionRequest()
    }
  }

  /**
   * The primary key and the offered secondary keys are left as they are; only the secondary key is
   * stored and the positions reload.
   */
  private fun reloadOnSelectedSecondarySortKey() {
    val secondarySort = vm.sortTitleCell.secondarySortKey.currentOptionalValue()
    settlementSelectionService.secondarySort = secondarySort ?: MarginOrderSortKey.DESC_PROFIT
    apiHandler.withLoading(loadingKey = "SettlementSelectionPresenter:loadingSettlementPositionKey") {
      settlementPositionRequest()
    }
  }

  /**
   * Nulls are pushed as they are, which makes the matching request functions return early. The
   * sort keys are seeded from the service's stored values.
   */
  fun applySearchCriteria(name: String?, code: String?, exchange: ExchangeType?, deposit: DepositType?, settlement: GeneralContractType?) {
    vm.selectedName.onNextOptional(name)
    vm.selectedCode.onNextOptional(code)
    vm.selectedExchange.onNextOptional(exchange)
    vm.selectedDepositType.onNextOptional(deposit)
    vm.selectedContractType.onNextOptional(settlement)
    vm.sortTitleCell.primarySortKey.onNextOptional(settlementSelectionService.primarySort)
    // updateSortOrderItems may reset the secondary key here, but the next line then overwrites it
    // with the service's stored secondary key.
    updateSortOrderItems()
    vm.sortTitleCell.secondarySortKey.onNextOptional(settlementSelectionService.secondarySort)
  }

  /**
   * The primary picker lists sortKeyOptions, while the secondary picker below lists
   * sortKeySelection, which updateSortOrderItems narrows to the keys that fit the primary.
   */
  fun openPrimarySortPicker() {
    router.showModal(
      "modal/margin_selection_sort_picker",
      mapOf(
        "modalEventAware:callbackId" to primaryModalId,
        "marginOrderSortKey" to vm.sortTitleCell.primarySortKey.currentOptionalValue(),
        "sortOrderItems" to vm.sortKeyOptions.blockingLatestNonNull(),
      ),
      modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
    )
  }

  fun openSecondarySortPicker() {
    router.showModal(
      "modal/margin_selection_sort_picker",
      mapOf(
        "modalEventAware:callbackId" to secondaryModalId,
        "marginOrderSortKey" to vm.sortTitleCell.secondarySortKey.currentOptionalValue(),
        "sortOrderItems" to vm.sortKeySelection.blockingLatestNonNull(),
      ),
      modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
    )
  }

  /**
   * Returns early if any criterion is missing. A SHORT position is closed through a buy entry and
   * a LONG position through a sell entry; any other type does nothing. Both entries pass the
   * selected total and selected ids as one BATCH settlement.
   */
  fun openMarginOrder() {
    val code = vm.selectedCode.blockingLatestNonNull().value ?: return
    val exchangeType = vm.selectedExchange.blockingLatestNonNull().value ?: return
    val contractType = vm.selectedContractType.blockingLatestNonNull().value ?: return
    val deposit = vm.selectedDepositType.blockingLatestNonNull().value ?: return
    when (longShortType) {
      LongShortType.SHORT -> marginOrderRouter.navigateSettlementBuyEntry(
        context, code, exchangeType, contractType, deposit, vm.selectedTotal(),
        MarginSettlementBatchType.BATCH, vm.selectedPositionIds(),
        apiHandler, router, false
      )
      LongShortType.LONG -> marginOrderRouter.navigateSettlementSellEntry(
        context, code, exchangeType, contractType, deposit, vm.selectedTotal(),
        MarginSettlementBatchType.BATCH, vm.selectedPositionIds(),
        apiHandler, router, false
      )
      else -> {}
    }
  }

  /**
   * Clears earlier price subscriptions and resets the detail model before subscribing again. The
   * subscription is added inside the loading block, so the returned CompositeDisposable collects
   * it when it is created; it stays empty if selectionKey is null.
   */
  fun subscribeDetail(): Disposable {
    stockDetailPriceSubscriber.clearAll()
    vm.viewModel.reset()
    val subscriber = CompositeDisposable()
    apiHandler.withLoading(loadingKey = "SettlementSelectionPresenter:refreshSubscriberKey") {
      val key = vm.selectionKey ?: return@withLoading
      stockDetailPriceSubscriber.refreshContext()
      stockDetailPriceSubscriber.subscribe(listOf(key)) {
        // Only the second element of each emitted pair is forwarded, as the quick detail price.
        vm.viewModel.observableQuickDetailPrice.onNextOptional(it.second)
      }.addTo(subscriber)
    }
    return subscriber
  }

  /**
   * The key is published before the reload because settlementPositionRequest reads it back from
   * the view model.
   */
  fun onPrimarySortKeyChanged(primarySortKey: MarginOrderSortKey) {
    vm.sortTitleCell.primarySortKey.onNextOptional(primarySortKey)
    reloadOnSelectedPrimarySortKey()
    trackingUtil.trackEventWhenReady(TrackingEvent.marginOrderLongShortPrimaryEvent(context, longShortType, primarySortKey))
  }

  fun onSecondarySortKeyChanged(secondarySortKey: MarginOrderSortKey) {
    vm.sortTitleCell.secondarySortKey.onNextOptional(secondarySortKey)
    reloadOnSelectedSecondarySortKey()
    trackingUtil.trackEventWhenReady(TrackingEvent.marginOrderLongShortSecondaryEvent(context, longShortType, secondarySortKey))
  }

  // offers the secondary sort keys that fit the primary one, resetting the secondary key if it no longer fits
  private fun updateSortOrderItems() {
    // With no primary key, nothing changes. Example: if the primary is DESC_PROFIT and the current
    // secondary is not in limitedDateSortKeys, the offered list becomes ASC_LIMITED_DATE and
    // DESC_LIMITED_DATE, and the secondary becomes ASC_LIMITED_DATE. Other primary keys leave both
    // the list and the secondary untouched.
    val sort = vm.sortTitleCell.primarySortKey.currentOptionalValue() ?: return
    when (sort) {
      MarginOrderSortKey.ASC_PROFIT, MarginOrderSortKey.DESC_PROFIT -> {
        val list = listOf(MarginOrderSortKey.ASC_LIMITED_DATE, MarginOrderSortKey.DESC_LIMITED_DATE)
        if (!SettlementSelectionViewModel.limitedDateSortKeys.contains(vm.sortTitleCell.secondarySortKey.currentOptionalValue())) {
          vm.sortKeySelection.onNext(list)
          vm.sortTitleCell.secondarySortKey.onNextOptional(list[0])
        } else {
          vm.sortKeySelection.onNext(list)
        }
      }
      MarginOrderSortKey.ASC_LIMITED_DATE, MarginOrderSortKey.DESC_LIMITED_DATE -> {
        val list = listOf(MarginOrderSortKey.DESC_PROFIT, MarginOrderSortKey.ASC_PROFIT)
        if (!SettlementSelectionViewModel.profitSortKeys.contains(vm.sortTitleCell.secondarySortKey.currentOptionalValue())) {
          vm.sortKeySelection.onNext(list)
          vm.sortTitleCell.secondarySortKey.onNextOptional(list[0])
        } else {
          vm.sortKeySelection.onNext(list)
        }
      }
      else -> {
        // no-op
      }
    }
  }

  fun observeViewLifecycle(lifecycle: Lifecycle) {
    // Effects with an empty dependency list take no re-trigger signal. Effects returning null hand
    // back nothing to dispose.
    lifecycle.useEffect({
      vm.bindLatestPrice(vm.selectedStockPrice)
    }, listOf())

    lifecycle.useEffect({
      // Reruns each time refresh emits on refreshSettlementPanelsEventSignal, which restarts the
      // price subscription.
      subscribeDetail()
    }, listOf(refreshSettlementPanelsEventSignal.asRxOptional().withDependency()))

    lifecycle.useEffect({
      apiHandler.withLoading(loadingKey = "SettlementSelectionPresenter:loadingTradingRegulationKey") {
        tradingRegulationRequest()
      }
      null
    }, listOf())

    lifecycle.useEffect({
      apiHandler.withLoading(loadingKey = "SettlementSelectionPresenter:loadingStockPriceKey") {
        stockPriceRequest()
      }
      null
    }, listOf())

    lifecycle.useEffect({
      apiHandler.withLoading(loadingKey = "SettlementSelectionPresenter:loadingSettlementPositionKey") {
        settlementPositionRequest()
      }
      null
    }, listOf())

    // A tapped position flips its selection; the all-select row selects or clears them all.
    lifecycle.useEffect({
      // Taps on rows that are not position cells map to empty optionals, and unwrapOptional drops
      // them. Toggling runs on the main thread because it rewrites the cell list.
      vm.cellList.modelSelectionEvents().asRxOptionalMapped {
        it.target as? MarginPositionCellModel
      }.unwrapOptional().observeOnMain().subscribe { togglePositionCell(it) }
    }, listOf())

    lifecycle.useEffect({
      vm.cellList.modelSelectionEvents().asRxOptionalMapped {
        it.target as? MarginSelectionAllSelectCellModel
      }.unwrapOptional().observeOnMain().subscribe { refreshPositionCells() }
    }, listOf())
  }

  /**
   * Returns if no code is set. Otherwise it opens the regulation modal with whatever regulation
   * list is current, which is an empty list after a failed fetch.
   */
  fun openTradingRegulation() {
    val stockCode = vm.selectedCode.currentValue().value ?: return
    trackingUtil.trackEventWhenReady(TrackingEvent.tapRegulatoryInformation(stockCode))
    router.showModal("modal/trading_regulation", mapOf(TradingRegulationFragment.getTag() to vm.tradingRegulations.value), modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN)
  }

  suspend fun refresh(scope: CoroutineScope): Deferred<Unit> {
    // The signal is emitted before the requests start, so the price subscription restarts
    // alongside the reload.
    refreshSettlementPanelsEventSignal.onNext(Unit)
    return scope.async {
      // With supervisorScope, a failure in one launch does not cancel the other two. Unlike the
      // lifecycle loads, these requests do not go through apiHandler.withLoading, and the returned
      // Deferred completes once all three children finish.
      supervisorScope {
        launch { tradingRegulationRequest() }
        launch { stockPriceRequest() }
        launch { settlementPositionRequest() }
      }
    }
  }

  companion object {
    /** No more than this many positions are settled in one batch order. */
    private const val MAX_SELECTION = 10
  }
}
