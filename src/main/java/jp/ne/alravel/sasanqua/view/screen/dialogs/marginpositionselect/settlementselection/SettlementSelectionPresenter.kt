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
import app.binding.o8.TradingRegulationUseCase as GetTradingRegulationUseCase
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.BaseMarginHoldingListCellSelectionData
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
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.rx.withDependency
import simplex.laguna.ui.router.Navigator
import app.binding.o8.TradingRegulationUseCase

/**
 * Presenter for the settlement position selection dialog. It loads position data when the screen
 * is attached and applies the selection limits.
 */
class SettlementSelectionPresenter(
  override val kodein: Kodein,
  private val vm: SettlementSelectionViewModel,
  override val apiHandler: ApiLoadingSupport,
  override val urlOpenable: ExternalUrlOpener,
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
  private val settlementSelectionService: SettlementSelectionService by instance(longShortType)
  override val authenticationRepository: AuthenticationRepository by instance()
  private val marginOrderRouter: MarginOrderRouter by instance()
  private val stockDetailPriceSubscriber: StockDetailPriceSubscriber by instance()

  private val tradingRegulationUseCase by kodein.instance<TradingRegulationUseCase>()

  private val analyticsTracker by kodein.instance<AnalyticsTracker>()

  private val settlementRepository by kodein.instance<SsoRepository>()

  private val refreshSettlementPanelsEventSignal: PublishSubject<Unit> = PublishSubject.create()

  private suspend fun settlementPositionRequest() {
    val stockCode = vm.selectedCode.requireValue ?: return
    val exchangeType = vm.selectedExchange.requireValue ?: return
    val deposit = vm.selectedDepositType.requireValue ?: return
    val settlement = vm.selectedContractType.requireValue ?: return
    // When no sort key has been chosen, the request falls back to the same defaults the reload
    // methods write into the service.
    val primarySort = vm.sortTitleCell.primarySortKey.requireValue ?: MarginOrderSortKey.ASC_LIMITED_DATE
    val secondarySort = vm.sortTitleCell.secondarySortKey.requireValue ?: MarginOrderSortKey.DESC_PROFIT

    // Selected ids are captured before the fetch, so the user's selection can be carried over to
    // the reloaded list.
    val selectedPositionIds = vm.cellList.models
      .filterIsInstance<MarginPositionCellModel>()
      .filter { it.isSelected }
      .map { it.positionId }
    val result = try {
      withContext(Dispatchers.IO) {
        settlementSelectionService.fetchSettlementPosition(
          stockCode = stockCode,
          exchangeType = exchangeType,
          depositType = deposit,
          contractType = settlement,
          primarySort = primarySort,
          secondarySort = secondarySort
        )
      }
    } catch (e: Exception) {
      // Processing is reset before rethrowing, so a failed load never leaves the view marked as
      // ready; the exception still reaches the loading handler.
      vm.processing.onNext(false)
      throw e
    }

    // keep a position selected only if it was selected before and can still be ordered
    val cells = result.selections.orEmpty().map {
      val selected = selectedPositionIds.contains(it.positionId) && (it.orderEnableAmount?.toLong() ?: 0) > 0
      MarginPositionCellModel.Factory.create(it, longShortType, selected)
    }
    vm.setCellModels(cells)
    vm.cellList.setLoaded(true)
    // Processing turns true only after the cell models are set and the list is marked loaded.
    vm.processing.onNext(true)

    val hasOne = cells.any { it.hasOrderEnabledAmount }
    // This also fires when the response has no selections, because any() on an empty list is
    // false.
    if (!hasOne) {
      router.showAlert(closeModalDialogId, message = StringResources.instance.formatMessage(context, R.string.M0218))
    }
  }

  private suspend fun stockPriceRequest() {
    val stockCode = vm.selectedCode.requireValue ?: return
    val exchangeType = vm.selectedExchange.requireValue ?: return
    val stockPrice = try {
      withContext(Dispatchers.IO) {
        stockRepository.fetchStockPrice(stockCode, exchangeType)
      }
    } catch (e: Exception) {
      // The old price is cleared on failure, so a stale price is not shown for the current stock.
      vm.selectedStockPrice.onNextOptional(null)
      throw e
    }
    vm.selectedStockPrice.onNextOptional(stockPrice.toStockPrice())
  }

  private suspend fun tradingRegulationRequest() {
    val stockCode = vm.selectedCode.requireValue ?: return
    // Regulations are fetched only once the view model reports it is ready; otherwise this returns
    // without touching tradingRegulations.
    if (!vm.isReady) return

    val regulation = try {
      withContext(Dispatchers.IO) {
        getTradingRegulationUseCase.fetchRegulations(stockCode to false)
      }
    } catch (e: Exception) {
      // An empty list replaces old regulations on failure, so openTradingRegulation never shows
      // those of a previous request.
      vm.tradingRegulations.onNext(emptyList())
      throw e
    }
    vm.tradingRegulations.onNext(regulation)
  }

  // deselects all positions if any is selected, else selects orderable positions up to 10
  private fun refreshPositionCells() {
    val currentRegistry = vm.cellList.models.filterIsInstance<MarginPositionCellModel>()
    val r = when {
      currentRegistry.any { it.isSelected } -> currentRegistry.map { it.withSelected(false) }
      else -> currentRegistry.fold(emptyList<BaseMarginHoldingSelectionCellModel>()) { acc, cell ->
        val current = acc.filter { (it as MarginPositionCellModel).isSelected }.size < 10
        acc + if (cell.hasOrderEnabledAmount && current) cell.withSelected(true) else cell
      }
    }
    vm.setCellModels(r)
  }

  private fun reloadOnSelectedPrimarySortKey() {
    val primarySort = vm.sortTitleCell.primarySortKey.requireValue
    settlementSelectionService.primarySort = primarySort ?: MarginOrderSortKey.ASC_LIMITED_DATE
    // This may reset the secondary key to fit the new primary one, so the secondary key is read
    // only after this call.
    updateSortOrderItems()

    val secondarySort = vm.sortTitleCell.secondarySortKey.requireValue
    settlementSelectionService.secondarySort = secondarySort ?: MarginOrderSortKey.DESC_PROFIT
    apiHandler.withLoading(loadingKey = "SettlementSelectionPresenter:loadingSettlementPositionKey") {
      settlementPositionRequest()
    }
  }

  private fun reloadOnSelectedSecondarySortKey() {
    val secondarySort = vm.sortTitleCell.secondarySortKey.requireValue
    settlementSelectionService.secondarySort = secondarySort ?: MarginOrderSortKey.DESC_PROFIT
    apiHandler.withLoading(loadingKey = "SettlementSelectionPresenter:loadingSettlementPositionKey") {
      settlementPositionRequest()
    }
  }

  fun applySearchCriteria(name: String?, code: String?, exchange: ExchangeType?, deposit: DepositType?, settlement: GeneralContractType?) {
    vm.selectedName.onNextOptional(name)
    vm.selectedCode.onNextOptional(code)
    vm.selectedExchange.onNextOptional(exchange)
    vm.selectedDepositType.onNextOptional(deposit)
    vm.selectedContractType.onNextOptional(settlement)
    // The primary key must be set before updateSortOrderItems reads it; the service's stored
    // secondary key is then written last.
    vm.sortTitleCell.primarySortKey.onNextOptional(settlementSelectionService.primarySort)
    updateSortOrderItems()
    vm.sortTitleCell.secondarySortKey.onNextOptional(settlementSelectionService.secondarySort)
  }

  fun openPrimarySortPicker() {
    router.showModal(
      "modal/margin_selection_sort_picker",
      mapOf(
        "modalEventAware:callbackId" to primaryModalId,
        "marginOrderSortKey" to vm.sortTitleCell.primarySortKey.requireValue,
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
        "marginOrderSortKey" to vm.sortTitleCell.secondarySortKey.requireValue,
        "sortOrderItems" to vm.sortKeySelection.blockingLatestNonNull(),
      ),
      modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
    )
  }

  fun openMarginOrder() {
    // Navigation is skipped if any search criterion is unset.
    val code = vm.selectedCode.blockingLatestNonNull().value ?: return
    val exchangeType = vm.selectedExchange.blockingLatestNonNull().value ?: return
    val contractType = vm.selectedContractType.blockingLatestNonNull().value ?: return
    val deposit = vm.selectedDepositType.blockingLatestNonNull().value ?: return
    when (longShortType) {
      LongShortType.LONG -> marginOrderRouter.navigateSettlementBuyEntry(
        context, code, exchangeType, contractType, deposit, vm.selectedTotal(),
        MarginSettlementBatchType.BATCH, vm.selectedPositionIds(),
        apiHandler, router, false
      )
      LongShortType.SHORT -> marginOrderRouter.navigateSettlementSellEntry(
        context, code, exchangeType, contractType, deposit, vm.selectedTotal(),
        MarginSettlementBatchType.BATCH, vm.selectedPositionIds(),
        apiHandler, router, false
      )
      else -> {}
    }
  }

  fun subscribeDetail(): Disposable {
    // Existing price subscriptions are cleared first, so a refresh does not leave a second
    // subscription running.
    stockDetailPriceSubscriber.clear()
    vm.viewModel.clear()
    val subscriber = CompositeDisposable()
    apiHandler.withLoading(loadingKey = "SettlementSelectionPresenter:refreshSubscriberKey") {
      // Without a selection key the returned disposable stays empty. The subscription is added
      // later, inside the loading block, so disposing the returned value also ends it.
      val key = vm.selectionKey ?: return@withLoading
      stockDetailPriceSubscriber.refreshContext()
      stockDetailPriceSubscriber.subscribe(listOf(key)) { vm.updateStockDetailPrice(it) }.addTo(subscriber)
    }
    return subscriber
  }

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
    val sort = vm.sortTitleCell.primarySortKey.requireValue ?: return
    when (sort) {
      // A profit primary key allows only limited-date secondary keys. If the current secondary key
      // is not one of them, it becomes ASC_LIMITED_DATE.
      MarginOrderSortKey.ASC_PROFIT, MarginOrderSortKey.DESC_PROFIT -> {
        val list = listOf(MarginOrderSortKey.ASC_LIMITED_DATE, MarginOrderSortKey.DESC_LIMITED_DATE)
        if (!SettlementSelectionViewModel.limitedDateSortKeys.contains(vm.sortTitleCell.secondarySortKey.requireValue)) {
          vm.sortKeySelection.onNext(list)
          vm.sortTitleCell.secondarySortKey.onNextOptional(list[0])
        } else {
          vm.sortKeySelection.onNext(list)
        }
      }
      // A limited-date primary key allows only profit secondary keys. If the current secondary key
      // is not one of them, it becomes DESC_PROFIT.
      MarginOrderSortKey.ASC_LIMITED_DATE, MarginOrderSortKey.DESC_LIMITED_DATE -> {
        val list = listOf(MarginOrderSortKey.DESC_PROFIT, MarginOrderSortKey.ASC_PROFIT)
        if (!SettlementSelectionViewModel.profitSortKeys.contains(vm.sortTitleCell.secondarySortKey.requireValue)) {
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
    lifecycle.useEffect({
      vm.bindStockPrice(vm.selectedStockPrice)
    }, listOf())

    // This effect runs again whenever the refresh signal emits, which rebuilds the price
    // subscription.
    lifecycle.useEffect({
      subscribeDetail()
    }, listOf(refreshSettlementPanelsEventSignal.asRxOptional().withDependency()))

    lifecycle.useEffect({
      apiHandler.withLoading(loadingKey = "SettlementSelectionPresenter:loadingTradingRegulationKey") {
        tradingRegulationRequest()
      }
      // The request is fire-and-forget, so there is no disposable to hand back for cleanup.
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

    lifecycle.useEffect({
      vm.cellList.selectionEvents.asRxOptionalMapped {
        // Other selection events map to null and are dropped by unwrapOptional, so only primary
        // sort changes reach the handler.
        if (it is BaseMarginHoldingListCellSelectionData.SortButtonCellSelectionData.PrimarySortKey) it.marginOrderSortKey else null
      }.unwrapOptional().subscribe { onPrimarySortKeyChanged(it) }
    }, listOf())

    lifecycle.useEffect({
      vm.cellList.selectionEvents.asRxOptionalMapped {
        if (it is BaseMarginHoldingListCellSelectionData.SortButtonCellSelectionData.SecondarySortKey) it.marginOrderSortKey else null
      }.unwrapOptional().subscribe { onSecondarySortKeyChanged(it) }
    }, listOf())
  }

  fun openTradingRegulation() {
    val stockCode = vm.selectedCode.currentValue().value ?: return
    trackingUtil.trackEventWhenReady(TrackingEvent.tradingRegulationEvent(stockCode))
    // The modal gets whatever regulations are current, which is an empty list after a failed
    // fetch.
    router.showModal("modal/trading_regulation", mapOf(TradingRegulationFragment.argumentKey to vm.tradingRegulations.currentValue()), modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN)
  }

  suspend fun refresh(scope: CoroutineScope): Deferred<Unit> {
    // The signal is emitted before the requests start, so the price subscription is rebuilt
    // alongside the reload.
    refreshSettlementPanelsEventSignal.onNext(Unit)
    return scope.async {
      supervisorScope {
        scope.launch { tradingRegulationRequest() }
        scope.launch { stockPriceRequest() }
        scope.launch { settlementPositionRequest() }
      }
    }
  }

  companion object
}
