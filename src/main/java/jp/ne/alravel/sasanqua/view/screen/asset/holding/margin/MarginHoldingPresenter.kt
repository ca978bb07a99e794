/*
 * Drives the margin holdings screen. It fetches domestic margin positions, a domestic summary, or
 * an OTC summary, and pushes each result into MarginHoldingViewModel, whose cells are then rebuilt
 * and re-sorted. Search conditions are read from and written to two versioned holders, one for the
 * list and one for the summary, and the returned version is kept in vm.lastPosition or
 * vm.pageNumber. Buying power is fetched first. The lifecycle effects wired in
 * observeViewLifecycle start the holdings fetch only after vm.isLoadedPower becomes true. Cell
 * taps and menu actions are routed to stock detail, settlement, receipt/delivery, new-order
 * screens, modals and external URLs.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.models.DomesticMarginPositionResult
import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import jp.ne.alravel.sasanqua.models.DomesticMarginSummaryResult
import jp.ne.alravel.sasanqua.models.ExpensesDetail
import jp.ne.alravel.sasanqua.models.MarginPosition
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.repository.PowerRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.service.MarginOrderActionService
import jp.ne.alravel.sasanqua.service.ViewUtilsProvider
import jp.ne.alravel.sasanqua.service.showMarginOrderNotAvailableDialog
import app.binding.tradingregulation.TradingRegulationUseCase as GetTradingRegulationUseCase
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.MarginHoldingTypeCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding.MarginHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.MarginHoldingSelection
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.currentValue
import simplex.laguna.core.rx.onNextValue
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect
import app.margin.sortByType
import jp.ne.alravel.sasanqua.view.utils.aboutMarginTrading
import jp.ne.alravel.sasanqua.view.utils.collateralRatioHelp
import jp.ne.alravel.sasanqua.view.utils.openMarginAccount

/**
 * Presenter bound to a lifecycle owner. Every lifecycle member is delegated to the owner passed
 * in, so effects registered in observeViewLifecycle follow that owner's lifecycle. A null router
 * turns every navigation and modal into a no-op. A null dialogManager is accepted as given.
 */
class MarginHoldingPresenter(
    override val kodein: Kodein,
    owner: LifecycleOwner,
    private val vm: MarginHoldingViewModel,
    override val apiHandler: ApiLoadingSupport,
    private val urlOpenable: ExternalUrlOpener,
    private val dialogManager: DialogManager?,
    override val router: Navigator?,
    private val regulationDialogId: String
) : KodeinAware,
    LifecycleOwner by owner,
    SsoLinkOpener,
    ViewUtilsProvider {

    /**
     * Dependencies below are resolved lazily from kodein on first access, so constructing the
     * presenter performs no lookup.
     */
    private val positionRepository: PositionRepository by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val powerRepository: PowerRepository by instance()
    private val authenticationRepository: AuthenticationRepository by instance()
    /**
     * Overrides a member of one of the implemented interfaces so that shared helpers can run
     * trading-regulation checks with this presenter's instance.
     */
    override val getTradingRegulation: GetTradingRegulationUseCase by instance()
    private val appContext: Context by instance()
    override val trackingUtil: TrackingUtil by instance()
    private val marginOrderActionService: MarginOrderActionService by instance()

    private val marginOrderRouter: MarginOrderRouter by instance()

    // The sort observers of this package reach the presenter's state through these.
    internal val applicationPropertyRepositoryOf get() = applicationPropertyRepository
    internal val uiFormatter get() = trackingUtil
    internal val viewModelOf get() = vm.infoCellModel
    internal fun callRefreshSortState() = updateSortState()
    /**
     * A suspend function, so callers must already be running in a coroutine.
     */
    internal suspend fun callLoadBuyingPower() = loadBuyingPower()

    /**
     * These three overrides map constructor parameters and injected repositories onto members
     * required by the mixin interfaces.
     */
    override val mixin: ApiLoadingSupport get() = apiHandler
    override val urlOpener: ExternalUrlOpener get() = urlOpenable
    override val ssoRepository: AuthenticationRepository get() = authenticationRepository

    /**
     * 信用建玉一覧または信用建玉サマリーのデータを取得する
     */
    fun load() {
        // No fetch happens unless the screen is refreshable. In read-only mode the margin account
        // must also be open, otherwise the call ends here silently.
        if (!vm.isRefreshable) return

        if (vm.isReadOnly && !vm.applicationPropertyRepository.isMarginOpen.value) return

        // When vm.isLoading is true the OTC summary is fetched whatever holding type is selected,
        // and the typed branches below are skipped.
        if (vm.isLoading) {
            // getInfo(null) returns the stored condition together with its version. A missing
            // condition is replaced by an empty one (no filters, nulls) before it is pushed to the
            // search-condition stream.
            val deferredInfo = vm.summarySearchConditionHolder.getInfo(null)
            vm.infoCellModel.searchCondition.onNextValue(
                deferredInfo.data ?: DomesticMarginSearchCondition(emptyList(), null, null)
            )
            // The loader is a suspend call, so it runs inside withLoading's block. The stored
            // version is copied into the view model only after the loader returns.
            apiHandler.withLoading {
                loadMarginSummaryForOtc()
                vm.pageNumber = deferredInfo.version
            }
            return
        }

        // Summary writes its version to vm.pageNumber and list writes to vm.lastPosition.
        // save*SearchCondition below follows the same pairing.
        when (vm.infoCellModel.marginHoldingType.currentValue) {
            MarginHoldingType.MARGIN_HOLDING_SUMMARY -> {
                val deferredInfo = vm.summarySearchConditionHolder.getInfo(null)
                vm.infoCellModel.searchCondition.onNextValue(
                    deferredInfo.data ?: DomesticMarginSearchCondition(emptyList(), null, null)
                )
                apiHandler.withLoading {
                    loadMarginSummary()
                    vm.pageNumber = deferredInfo.version
                }
            }
            MarginHoldingType.MARGIN_HOLDING_LIST -> {
                val deferredInfo = vm.searchConditionHolder.getInfo(null)
                vm.infoCellModel.searchCondition.onNextValue(
                    deferredInfo.data ?: DomesticMarginSearchCondition(emptyList(), null, null)
                )
                apiHandler.withLoading {
                    loadMarginHolding()
                    vm.lastPosition = deferredInfo.version
                }
            }
            else -> {
                // The holding type's current value is nullable. A null, or any type other than the
                // two handled, ends in an IllegalStateException.
                error("Unexpected MarginHoldingType: ${vm.infoCellModel.marginHoldingType.currentValue}")
            }
        }
    }

    /**
     * 保存済みの検索条件を反映して表示を更新する
     */
    fun reload() {
        // Reapplies the saved search condition to the cells already held, with no network call. It
        // rebuilds and re-sorts the cells, then records the holder's version the same way load
        // does.
        when (vm.infoCellModel.marginHoldingType.currentValue) {
            MarginHoldingType.MARGIN_HOLDING_SUMMARY -> {
                val deferredInfo = vm.summarySearchConditionHolder.getInfo(null)
                vm.infoCellModel.searchCondition.onNextValue(
                    deferredInfo.data ?: DomesticMarginSearchCondition(emptyList(), null, null)
                )
                updateHoldingCellsAndRefresh()
                vm.pageNumber = deferredInfo.version
            }
            MarginHoldingType.MARGIN_HOLDING_LIST -> {
                val deferredInfo = vm.searchConditionHolder.getInfo(null)
                vm.infoCellModel.searchCondition.onNextValue(
                    deferredInfo.data ?: DomesticMarginSearchCondition(emptyList(), null, null)
                )
                updateHoldingCellsAndRefresh()
                vm.lastPosition = deferredInfo.version
            }
            else -> {
                // A null holding type throws here too, just as it does in load.
                error("Unexpected MarginHoldingType: ${vm.infoCellModel.marginHoldingType.currentValue}")
            }
        }
    }

    /**
     * 買付余力情報の取得
     */
    private suspend fun loadBuyingPower() {
        // Uses the same guards as load, plus a multi-select requirement. When any guard fails,
        // vm.isLoadedPower is left untouched.
        if (!vm.isRefreshable) return

        if (vm.isReadOnly && !vm.applicationPropertyRepository.isMarginOpen.value) return

        if (!vm.isMultiSelect) return

        // On failure the flag is still set to true and the power result cleared before rethrowing.
        // For example, if the fetch throws, isLoadedPower becomes true, power becomes null, and
        // the exception reaches the caller's loading handler. That lets the holdings fetch waiting
        // on isLoadedPower proceed either way.
        try {
            val result = powerRepository.fetchBuyingPower(withRetry = true)
            vm.isLoadedPower.onNextValue(true)
            vm.updatePowerResult(result)
        } catch (e: Exception) {
            vm.isLoadedPower.onNextValue(true)
            vm.updatePowerResult(null)
            throw e
        }
    }

    /**
     * Suspend counterpart of load used by reloadAsync. It opens no loading block of its own and
     * does not re-push the search condition to the stream. It only fetches and records the holder
     * version.
     */
    private suspend fun loadMargin() {
        if (!vm.isRefreshable) return

        if (vm.isReadOnly && !vm.applicationPropertyRepository.isMarginOpen.value) return

        // The OTC branch again takes precedence over the holding type and returns early.
        if (vm.isLoading) {
            val deferredInfo = vm.summarySearchConditionHolder.getInfo(null)
            loadMarginSummaryForOtc()
            vm.pageNumber = deferredInfo.version
            return
        }

        when (vm.infoCellModel.marginHoldingType.currentValue) {
            MarginHoldingType.MARGIN_HOLDING_SUMMARY -> {
                val deferredInfo = vm.summarySearchConditionHolder.getInfo(null)
                loadMarginSummary()
                vm.pageNumber = deferredInfo.version
            }
            MarginHoldingType.MARGIN_HOLDING_LIST -> {
                val deferredInfo = vm.searchConditionHolder.getInfo(null)
                loadMarginHolding()
                vm.lastPosition = deferredInfo.version
            }
            else -> {
                error("Unexpected MarginHoldingType: ${vm.infoCellModel.marginHoldingType.currentValue}")
            }
        }
    }

    /**
     * 信用建玉一覧の取得（国内）
     */
    private suspend fun loadMarginHolding() {
        // Errors are swallowed here rather than propagated. The caller's loading block therefore
        // sees success, and the screen falls back to an empty list.
        if (!vm.isRefreshable) return

        try {
            // refresh = true is passed to the repository. Success goes through
            // updateHoldingCellsAndRefresh, so the new cells are sorted before they are shown.
            val result = positionRepository.fetchMarginPositions(refresh = true)
            vm.setDomesticPositionResult(result)
            updateHoldingCellsAndRefresh()
        } catch (e: Exception) {
            // On failure the empty-result message is hidden and the list is rebuilt from an empty
            // result, then list display is reset. An error therefore does not look like "no
            // holdings".
            vm.setShowEmptyMessage(false)
            vm.setDomesticPositionResult(DomesticMarginPositionResult())
            vm.updateHoldingCells()
            vm.initListDisplay()
        }
    }

    /**
     * 信用建玉サマリーの取得（国内）
     */
    private suspend fun loadMarginSummary() {
        if (!vm.isRefreshable) return

        try {
            // Both leading arguments are passed as null. The result replaces the summary in the
            // view model, and the cells are rebuilt and sorted.
            val result = positionRepository.fetchMarginSummary(null, null, refresh = true)
            vm.setDomesticSummaryResult(result)
            updateHoldingCellsAndRefresh()
        } catch (e: Exception) {
            // Uses the same failure fallback as the list loader, with an empty summary result.
            vm.setShowEmptyMessage(false)
            vm.setDomesticSummaryResult(DomesticMarginSummaryResult())
            vm.updateHoldingCells()
            vm.initListDisplay()
        }
    }

    /**
     * 信用建玉サマリーの取得(OTC)
     */
    private suspend fun loadMarginSummaryForOtc() {
        if (!vm.isRefreshable) return

        try {
            // The OTC summary is stored through the same setter as the domestic summary, so both
            // fill the same summary cells.
            val result = positionRepository.fetchMarginSummaryForOtc(null)
            vm.setDomesticSummaryResult(result)
            updateHoldingCellsAndRefresh()
        } catch (e: Exception) {
            vm.setShowEmptyMessage(false)
            vm.setDomesticSummaryResult(DomesticMarginSummaryResult())
            vm.updateHoldingCells()
            vm.initListDisplay()
        }
    }

    /**
     * 画面を更新する
     */
    private fun updateHoldingCellsAndRefresh() {
        // Order matters: cells are rebuilt from the latest result before updateSortState sorts
        // vm.holdingCells. Sorting first would order stale cells that the rebuild then replaces.
        vm.setShowEmptyMessage(true)
        vm.updateHoldingCells()
        updateSortState()
    }

    private fun emitSortTypes() {
        // Pushes the persisted sort choices into both pickers. The sort and tracking subscriptions
        // skip their first received value, so only later picker changes re-sort or get tracked.
        vm.infoCellModel.sortTypePicker.onNext(RxOptional(applicationPropertyRepository.marginSortType.value))
        vm.infoCellModel.sortSummaryTypePicker.onNext(RxOptional(applicationPropertyRepository.marginSummarySortType.value))
    }

    /**
     * 詳細へ遷移
     */
    private fun openDomesticStockDetail(code: String, name: String?) {
        // name may be null and is passed into the argument map as is.
        router?.navigate("nav/domestic_stock_detail",
            mapOf("code" to code , "name" to name))
    }

    /**
     * Maps each selection type to one destination. NamedCode opens stock detail, Code opens a new
     * buy order, CodeSelection opens a new sell order, and the two cell-model variants open
     * settlement or receipt/delivery flows depending on the cell kind.
     */
    fun handleMarginAction(marginAction: MarginHoldingSelection) {

        when (marginAction) {
            is MarginHoldingSelection.NamedCode -> {
                openDomesticStockDetail(marginAction.code, marginAction.name)
            }

            is MarginHoldingSelection.Code -> {
                showMarginOrderBuyEntry(marginAction.code)
            }

            is MarginHoldingSelection.CodeSelection -> {
                showMarginOrderSellEntry(marginAction.code)
            }

            is MarginHoldingSelection.CellModel -> {
                val isSummary = marginAction.cellModel
                val shortName = isSummary.data.shortName
                // Every field except shortName is required. If any is null the tap is ignored with
                // no feedback.
                val code = isSummary.data.code ?: return
                val exchangeType = isSummary.data.exchangeType ?: return
                val depositType = isSummary.data.depositType ?: return
                val longShortType = isSummary.data.longShortType ?: return
                val generalContractType = isSummary.data.generalContractType ?: return

                // A summary cell opens a settlement-selection modal that also carries
                // longShortType. A holding cell goes straight to the repayment order entry for
                // that single position.
                if (isSummary is MarginSummaryCellModel) {
                    router?.present("modal/settlement_selection", mapOf(
                        "shortName" to shortName,
                        "code" to code,
                        "exchangeType" to exchangeType,
                        "depositType" to depositType,
                        "generalContractType" to generalContractType,
                        "longShortType" to longShortType
                    ))
                } else if (isSummary is MarginHoldingCellModel) {
                    openPositionOrderList(isSummary)
                }
            }

            is MarginHoldingSelection.CellModelSelection -> {
                val isSummary = marginAction.cellModel
                val shortName = isSummary.data.shortName
                val code = isSummary.data.code ?: return
                val exchangeType = isSummary.data.exchangeType ?: return
                val depositType = isSummary.data.depositType ?: return
                val longShortType = isSummary.data.longShortType ?: return
                val generalContractType = isSummary.data.generalContractType ?: return

                if (isSummary is MarginSummaryCellModel) {
                    // The when is used as a value, so it must cover every LongShortType. Long maps
                    // to the receipt modal and short to the delivery modal, and longShortType
                    // itself is not passed on.
                    val modalPath = when (longShortType) {
                        LongShortType.LONG -> "modal/receipt_selection"
                        LongShortType.SHORT -> "modal/delivery_selection"
                    }

                    router?.present(modalPath, mapOf(
                        "shortName" to shortName,
                        "code" to code,
                        "exchangeType" to exchangeType,
                        "depositType" to depositType,
                        "generalContractType" to generalContractType
                    ))
                } else if (isSummary is MarginHoldingCellModel) {
                    // A holding cell skips the modal and opens receipt or delivery entry for its
                    // single position.
                    openMarginOrderEntry(isSummary)
                }
            }
        }
    }

    // region 信用注文画面
    /**
     * 現引・現渡の注文入力
     */
    private fun openMarginOrderEntry(isSummary: MarginHoldingTypeCellModel) {
        // Stricter than the caller: positionId and orderEnableAmount must also be present. If
        // either is null nothing opens.
        val longShortType = isSummary.data.longShortType ?: return
        val code = isSummary.data.code ?: return
        val exchangeType = isSummary.data.exchangeType ?: return
        val generalContractType = isSummary.data.generalContractType ?: return
        val depositType = isSummary.data.depositType ?: return
        val positionId = isSummary.data.positionId ?: return
        val targetOrderMax = isSummary.data.orderEnableAmount ?: return
        // Without a navigator nothing opens.
        val navRouter = router ?: return

        // Open date, final limited date and position price are optional and passed through even
        // when null.
        val targetPosition = MarginPosition(
            positionId = positionId,
            stockCode = code,
            exchangeType = exchangeType,
            generalContractType = generalContractType,
            depositType = depositType,
            openDate = isSummary.data.openDate,
            finalLimitedDate = isSummary.data.finalLimitedDate,
            positionPrice = isSummary.data.positionPrice
        )
        when (longShortType) {
            LongShortType.LONG -> {
                // Long positions go to receipt entry and short positions to delivery entry, both
                // with the single position built above and its orderable amount as the limit.
                marginOrderRouter.navigateReceiptEntry(
                    context = appContext,
                    selectedMarginPosition = targetPosition,
                    orderEnableAmount = targetOrderMax,
                    handler = apiHandler,
                    router = navRouter
                )

            }
            LongShortType.SHORT -> {
                marginOrderRouter.navigateDeliveryEntry(
                    context = appContext,
                    selectedMarginPosition = targetPosition,
                    orderEnableAmount = targetOrderMax,
                    handler = apiHandler,
                    router = navRouter
                )
            }
        }
    }

    /**
     * 信用返済注文の注文入力
     */
    private fun openPositionOrderList(isSummary: MarginHoldingTypeCellModel) {
        val longShortType = isSummary.data.longShortType ?: return
        val code = isSummary.data.code ?: return
        val exchangeType = isSummary.data.exchangeType ?: return
        val generalContractType = isSummary.data.generalContractType ?: return
        val depositType = isSummary.data.depositType ?: return
        // Only the tapped position is settled, so the id list always has exactly one element.
        val positionId = isSummary.data.positionId ?: return
        val targetOrderMax = isSummary.data.orderEnableAmount ?: return
        val navRouter = router ?: return


        // A SHORT position goes to navigateSettlementBuyEntry and a LONG position goes to
        // navigateSettlementSellEntry.
        when (longShortType) {
            LongShortType.SHORT -> {
                marginOrderRouter.navigateSettlementBuyEntry(
                    context = appContext,
                    code = code,
                    exchange = exchangeType,
                    generalContractType = generalContractType,
                    depositType = depositType,
                    orderEnableAmount = targetOrderMax,
                    selectedPositionIds = listOf(positionId),
                    handler = apiHandler,
                    router = navRouter
                )
            }
            LongShortType.LONG -> {
                marginOrderRouter.navigateSettlementSellEntry(
                    context = appContext,
                    code = code,
                    exchange = exchangeType,
                    generalContractType = generalContractType,
                    depositType = depositType,
                    orderEnableAmount = targetOrderMax,
                    selectedPositionIds = listOf(positionId),
                    handler = apiHandler,
                    router = navRouter
                )
            }
        }
    }

    /**
     * 信用新規注文入力画面
     */
    private fun showMarginOrderBuyEntry(code: String) {
        // With no router the method returns before the check, so the not-available dialog is not
        // shown either.
        val navRouter = router ?: return

        apiHandler.withLoading(true) {
            // The validity check runs inside a loading block. A code that fails the check shows
            // the not-available dialog under regulationDialogId instead of navigating.
            if(marginOrderActionService.isValidBranchCode(code)) marginOrderRouter.navigateMarginBuyEntry(
                context = appContext,
                code = code,
                handler = apiHandler,
                router = navRouter
            ) else showMarginOrderNotAvailableDialog(appContext, regulationDialogId, code)
        }
    }

    /**
     * 信用新規注文入力画面
     */
    private fun showMarginOrderSellEntry(code: String) {
        val navRouter = router ?: return

        apiHandler.withLoading(true) {
            // Mirrors the buy path but checks with isValidAccountCode and navigates to sell entry.
            if(marginOrderActionService.isValidAccountCode(code)) marginOrderRouter.navigateMarginSellEntry(
            context = appContext,
            code = code,
            handler = apiHandler,
            router = navRouter
            ) else showMarginOrderNotAvailableDialog(appContext, regulationDialogId, code)
        }
    }
    // endregion

    private fun updateSortState() {
        // Chooses the sort for the current holding type. A missing holding type or an empty picker
        // falls back to CODE_ORDER_ASC. For example, list type with sortTypePicker unset sorts by
        // code ascending.
        val marginHoldingType = vm.infoCellModel.marginHoldingType.currentValue
        val sortType = when (marginHoldingType) {
            null -> MarginSortType.CODE_ORDER_ASC
            MarginHoldingType.MARGIN_HOLDING_SUMMARY ->
                vm.infoCellModel.sortSummaryTypePicker.currentValue ?: MarginSortType.CODE_ORDER_ASC
            MarginHoldingType.MARGIN_HOLDING_LIST ->
                vm.infoCellModel.sortTypePicker.currentValue ?: MarginSortType.CODE_ORDER_ASC
        }

        // Sorting reassigns vm.holdingCells, and the result also depends on vm.isEditable.
        vm.holdingCells = vm.holdingCells.sortByType(sortType, vm.isEditable)

        // A null holding type returns here, after sorting, so list visibility is not updated in
        // that case.
        val searchConditionHolder = when (marginHoldingType) {
            MarginHoldingType.MARGIN_HOLDING_SUMMARY -> vm.summarySearchConditionHolder
            MarginHoldingType.MARGIN_HOLDING_LIST -> vm.searchConditionHolder
            else -> return
        }.getInfo(null)

        // With no stored condition the list is treated as using the default filter, so
        // updateListVisibility(true) is called.
        vm.updateListVisibility(searchConditionHolder.data?.isDefault ?: true)
    }

    /**
     * Call once per view lifecycle. Sort types and the enabled flag are seeded first, list display
     * is reset, and then the effects are registered against the given lifecycle.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {

        emitSortTypes()

        // The enabled flag comes from whether the margin account is open. showCollateralRatioHelp
        // reads it later to choose its message.
        vm.enabledSubject.onNext(
            applicationPropertyRepository.isMarginOpen.value
        )

        vm.initListDisplay()

        // Re-runs whenever the holding type or isLoadedPower changes value. The holdings fetch
        // starts only once buying power has been attempted, and switching holding type after that
        // refetches for the new type.
        lifecycle.useEffect(
            {
                if (vm.isLoadedPower.currentValue == true) {
                    load()
                }
                // The effect holds no subscription, so an empty disposable is returned.
                CompositeDisposable()
            },
            listOf(
                vm.infoCellModel.marginHoldingType.distinctUntilChanged().asDependency(),
                vm.isLoadedPower.distinctUntilChanged().asDependency()
            )
        )

        // No dependencies, so the buying-power fetch runs once for the lifecycle under its own
        // loading key.
        lifecycle.useEffect(
            {
                apiHandler.withLoading(key = "MarginHoldingPresenter:loadingBuyingPowerKey") {
                    loadBuyingPower()
                }
                CompositeDisposable()
            },
            emptyList()
        )

        lifecycle.useEffect(
            {
                // Skipping before removing duplicates drops only the first value. Every later
                // distinct picker change re-sorts the list.
                vm.infoCellModel.sortTypePicker
                    .skip(1)
                    .distinctUntilChanged()
                    .subscribe(SortReloadObserver(this@MarginHoldingPresenter))
            },
            emptyList()
        )

        lifecycle.useEffect(
            {
                // Same wiring as above, for the summary sort picker.
                vm.infoCellModel.sortSummaryTypePicker
                    .skip(1)
                    .distinctUntilChanged()
                    .subscribe(SortReloadSecondObserver(this@MarginHoldingPresenter))
            },
            emptyList()
        )

        // Here duplicates are removed before the first value is skipped, so a later repeat of the
        // first value is ignored. These store and track the chosen sort types.
        lifecycle.useEffect(
            {
                vm.infoCellModel.sortTypePicker
                    .distinctUntilChanged()
                    .skip(1)
                    .subscribe(PrimarySortTrackObserver(this@MarginHoldingPresenter))
            },
            emptyList()
        )

        lifecycle.useEffect(
            {
                vm.infoCellModel.sortSummaryTypePicker
                    .distinctUntilChanged()
                    .skip(1)
                    .subscribe(SecondarySortTrackObserver(this@MarginHoldingPresenter))
            },
            emptyList()
        )
    }

    /**
     * 委託保証金率とはの表示
     */
    fun showCollateralRatioHelp(context: Context) {
        trackingUtil.trackEvent(TrackingEvent.collateralRatioHelp())

        // Picks between two message resources depending on whether margin trading is enabled.
        // Title and screen name share one string.
        val mainMessageId = if (vm.isEnabledSubject()) {
            R.string.M0250
        } else {
            R.string.M0078
        }
        router?.present(
            "modal/collateral_ratio_help", mapOf(
                "TITLE" to context.getString(R.string.home_assets_collateralRatio),
                "MESSAGE" to StringResources.formatMessage(context, mainMessageId),
                "SCREEN_NAME" to context.getString(R.string.home_assets_collateralRatio),
                "ENABLE_AUTO_TRACK_SCREEN" to true
            ), ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * Each external link is tracked before it is opened.
     */
    fun openAboutMargin() {
        trackingUtil.trackEvent(TrackingEvent.aboutMarginTrading())
        urlOpenable.openExternalUrl(ExternalUrl.ABOUT_MARGIN_TRADING)
    }

    fun openMarginAccount() {
        trackingUtil.trackEvent(TrackingEvent.openMarginAccount())
        urlOpenable.openExternalUrl(ExternalUrl.OPEN_MARGIN_ACCOUNT)
    }

    /**
     * Opens the refinement modal with the refinement list, the current holding type and the
     * caller's callback id. callbackId lets the modal's result be routed back to that caller.
     */
    fun openRefinementModal(callbackId: String) {
        val currentSearchCondition = vm.infoCellModel.searchCondition.currentValue
        val dictionary = mutableMapOf<String, Any?>(
            "refinementList" to vm.refinementList.requireValue,
            "targetType" to vm.infoCellModel.marginHoldingType.currentValue,
            "modalEventAware:callbackId" to callbackId
        )
        // The current condition is added only when present, so the modal sees no such key rather
        // than a null value.
        if (currentSearchCondition != null) {
            dictionary["currentSearchCondition"] = currentSearchCondition
        }
        router?.present("modal/refinement_margin_holding",
            dictionary, ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    fun saveHoldingSearchCondition(searchCondition: DomesticMarginSearchCondition) {
        // The version returned by the list holder is kept in vm.lastPosition, the same field load
        // and reload update for the list type.
        vm.lastPosition = vm.searchConditionHolder.store(searchCondition)
    }

    fun saveMarginSearchCondition(searchCondition: DomesticMarginSearchCondition) {
        // The summary holder's version goes to vm.pageNumber, matching the summary branch of load
        // and reload.
        vm.pageNumber = vm.summarySearchConditionHolder.store(searchCondition)
    }

    fun showMarginExpenses(expensesDetail: ExpensesDetail?) {
        // expensesDetail is forwarded even when null.
        router?.present("modal/margin_expenses", mapOf("expenseDetail" to expensesDetail),
            ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    fun openAdditionalMarginSolve() {
        router?.navigate("nav/additional_margin_solve")
    }

    fun openAssetTransferDeposit() {
        router?.navigate("nav/asset_transfer_deposit")
    }

    /**
     * Runs under a deferred loading block whose error handler returns true for every error. Buying
     * power is fetched before holdings, so if the power fetch throws, loadMargin is never reached.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> =
        apiHandler.withLoadingDeferred(scope, userErrorHandler = { true }) {
            loadBuyingPower()
            loadMargin()
        }

    companion object
}
