/*
 * Presents a dialog listing domestic margin holdings, either as individual positions or as
 * per-stock summaries, depending on the view model's current holding type. Loading goes through
 * the API loading mixin, runs the repository call on the IO dispatcher and rebuilds the view
 * model's cell models from the result. observeViewLifecycle must be called for the presenter to
 * react at all: it reloads on holding-type changes and routes cell taps and selections to modals
 * or order screens. Selections only navigate once applySettlementFilter has put a settlement type
 * on the view model, since both selection dispatchers read that type and return early without it.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import jp.ne.alravel.sasanqua.models.ExpensesDetail
import jp.ne.alravel.sasanqua.models.MarginPosition
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding.MarginHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCellModel
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.list.modelAnyEvents
import simplex.laguna.ui.views.list.modelSelectionEvents
import jp.ne.alravel.sasanqua.view.utils.buildAssetTransferEvent

/**
 * Owns no list state of its own; everything displayed lives in vm. The three modal ids are passed
 * as callback ids to the modals it opens, and the delegated dependencies are resolved from kodein
 * on first access.
 */
class MarginHoldingModalPresenter(
    override val kodein: Kodein,
    private val vm: MarginHoldingDialogModel,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: UrlOpener,
    private val router: Navigator,
    private val sortPickerModalId: String,
    private val marginRefinementListModalId: String,
    private val marginRefinementSummaryModalId: String
) : ApplicationPropertyProvider, SsoLinkOpener {

    private val positionRepository: PositionRepository by instance()
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val appContext: Context by instance()
    private val authenticationRepository: AuthenticationRepository by instance()
    private val marginOrderRouter: MarginOrderRouter by instance()

    /**
     * These overrides expose the constructor arguments through the implemented interfaces, so
     * mixin and apiHandler are the same object.
     */
    override val mixin: ApiLoadingSupport get() = apiHandler
    override val urlOpener: UrlOpener get() = urlOpenable
    override val ssoRepository: AuthenticationRepository get() = authenticationRepository

    /**
     * Registers five lifecycle-bound effects. Only the first has a dependency, the distinct
     * holding type stream, so it reruns when the type actually changes; re-emitting the same type
     * does not reload. The other four have empty dependency lists and subscribe once.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        useEffect(
            lifecycle,
            {
                // Uses LOADING_KEY, the same key reload uses, so both load paths share one loading
                // key. The block returns null, so this effect hands back no subscription.
                mixin.withApiLoadingDeferred(
                    key = LOADING_KEY
                ) { loadHoldingsByType() }
                null
            },
            listOf(
                vm.marginHoldingTypeSubject
                    .distinctUntilChanged()
                    .asRxOptional()
                    .asDependency()
            )
        )

        useEffect(
            lifecycle,
            {
                // Listen for events from the sort filter cell
                vm.listCellModels.modelAnyEvents()
                    .asRxOptionalMapped { event ->
                        if (event.identifier == "MarginHoldingSortFilterCell::onTapSortType") {
                            // The identifier must match the cell's event string exactly, and the
                            // cast drops events whose target is another cell type; unwrapOptional
                            // then filters out the nulls.
                            event.target as? MarginHoldingSortFilterCellModel
                        } else {
                            null
                        }
                    }
                    .unwrapOptional()
                    .subscribe { openSortPicker() }
            },
            listOf()
        )

        // Same filtering as the sort effect, but keyed on the refinement tap identifier and
        // opening the refinement modal instead.
        useEffect(
            lifecycle,
            {
                // Listen for events from the sort filter cell
                vm.listCellModels.modelAnyEvents()
                    .asRxOptionalMapped { event ->
                        if (event.identifier == "MarginHoldingSortFilterCell::onTapRefinement") {
                            event.target as? MarginHoldingSortFilterCellModel
                        } else {
                            null
                        }
                    }
                    .unwrapOptional()
                    .subscribe { openRefinementModal() }
            },
            listOf()
        )

        // Both selection effects listen to the same selection stream; the casts to
        // MarginSummaryCellModel or MarginHoldingCellModel make each selection reach only the
        // matching dispatcher.
        useEffect(
            lifecycle,
            {
                // Handle cell selection according to the current settlement type
                vm.listCellModels.modelSelectionEvents()
                    .asRxOptionalMapped { event ->
                        event.target as? MarginSummaryCellModel
                    }
                    .unwrapOptional()
                    .subscribe { dispatchSummarySelection(it) }
            },
            listOf()
        )

        useEffect(
            lifecycle,
            {
                // Handle cell selection according to the current settlement type
                vm.listCellModels.modelSelectionEvents()
                    .asRxOptionalMapped { event ->
                        event.target as? MarginHoldingCellModel
                    }
                    .unwrapOptional()
                    .subscribe { dispatchHoldingSelection(it) }
            },
            listOf()
        )
    }

    /**
     * Persists the sort per holding type, so the list and summary views keep separate preferences;
     * for example, picking a sort while in MARGIN_HOLDING_SUMMARY writes only
     * selectMarginSummarySortType. The stored values are what applySettlementFilter re-selects
     * later. The view model is then updated and the choice tracked using localized names for the
     * type and sort.
     */
    fun setSortType(sortType: MarginSortType) {
        when (vm.currentMarginHoldingType) {
            MarginHoldingType.MARGIN_HOLDING_LIST -> {
                applicationPropertyRepository.selectMarginListSortType = sortType
            }
            MarginHoldingType.MARGIN_HOLDING_SUMMARY -> {
                applicationPropertyRepository.selectMarginSummarySortType = sortType
            }
        }
        vm.updateSortType(sortType)

        // track the selected sort type
        trackingUtil.trackEventWhenReady(
            TrackingEvent.buildAssetTransferEvent(
                vm.currentMarginHoldingType.getLocalizedName(appContext, "tracking"),
                sortType.getLocalizedName(appContext, "tracking")
            )
        )
    }

    /**
     * Opens the sort picker tagged with sortPickerModalId and preloaded with the current sort
     * type.
     */
    private fun openSortPicker() {
        router.showModal(
            name = "modal/margin_holding_sort_picker",
            args = mapOf(
                "modalEventAware:callbackId" to sortPickerModalId,
                "sortType" to vm.currentSortType()
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    private fun openRefinementModal() {
        // Picks the callback id by holding type, so a result from the shared refinement modal can
        // be told apart as belonging to the list or the summary.
        val callbackId = when (vm.currentMarginHoldingType) {
            MarginHoldingType.MARGIN_HOLDING_LIST -> marginRefinementListModalId
            MarginHoldingType.MARGIN_HOLDING_SUMMARY -> marginRefinementSummaryModalId
        }
        // marginHoldingType and targetType both receive the same current holding type; the modal
        // also gets the stock infos and the current search condition.
        router.showModal(
            name = "modal/refinement_margin_holding",
            args = mapOf(
                "refinementList" to vm.stockInfos,
                "marginHoldingType" to vm.currentMarginHoldingType,
                "targetType" to vm.currentMarginHoldingType,
                "modalEventAware:callbackId" to callbackId,
                "currentSearchCondition" to vm.currentSearchCondition()
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * Needs every listed field. If any is null, the tap does nothing, with no message or
     * navigation. SHORT goes to the buy settlement entry and LONG to the sell entry.
     */
    private fun openCloseOrder(cellModel: MarginHoldingCellModel) {
        val longShortType = cellModel.data.longShortType ?: return
        val code = cellModel.data.code ?: return
        val exchangeType = cellModel.data.exchangeType ?: return
        val positionId = cellModel.data.positionId ?: return
        val orderEnableAmount = cellModel.data.orderEnableAmount ?: return
        val generalContractType = cellModel.data.generalContractType ?: return
        val depositType = cellModel.data.depositType ?: return

        when (longShortType) {
            // Only the tapped position is selected, as a one-element list, and the entry screen is
            // pushed rather than shown as a modal.
            LongShortType.SHORT -> marginOrderRouter.navigateSettlementBuyEntry(
                context = appContext,
                code = code,
                exchange = exchangeType,
                generalContractType = generalContractType,
                depositType = depositType,
                orderEnableAmount = orderEnableAmount,
                selectedPositionIds = listOf(positionId),
                handler = apiHandler,
                router = router,
                showModal = false
            )

            LongShortType.LONG -> marginOrderRouter.navigateSettlementSellEntry(
                context = appContext,
                code = code,
                exchange = exchangeType,
                generalContractType = generalContractType,
                depositType = depositType,
                orderEnableAmount = orderEnableAmount,
                selectedPositionIds = listOf(positionId),
                handler = apiHandler,
                router = router,
                showModal = false
            )
        }
    }

    /**
     * Follows the same rule as openCloseOrder: any missing required field makes the tap do
     * nothing. The pairing differs, though: LONG leads to the receipt entry and SHORT to the
     * delivery entry.
     */
    private fun openPositionOrder(cellModel: MarginHoldingCellModel) {
        val longShortType = cellModel.data.longShortType ?: return
        val code = cellModel.data.code ?: return
        val exchangeType = cellModel.data.exchangeType ?: return
        val generalContractType = cellModel.data.generalContractType ?: return
        val depositType = cellModel.data.depositType ?: return
        val positionId = cellModel.data.positionId ?: return
        val orderEnableAmount = cellModel.data.orderEnableAmount ?: return

        // openDate, finalLimitedDate and positionPrice are not checked for null and are passed
        // into the position as they are.
        val position = MarginPosition(
            positionId = positionId,
            stockCode = code,
            exchangeType = exchangeType,
            generalContractType = generalContractType,
            depositType = depositType,
            openDate = cellModel.data.openDate,
            finalLimitedDate = cellModel.data.finalLimitedDate,
            positionPrice = cellModel.data.positionPrice
        )

        when (longShortType) {
            LongShortType.LONG -> marginOrderRouter.navigateReceiptEntry(
                context = appContext,
                selectedMarginPosition = position,
                orderEnableAmount = orderEnableAmount,
                handler = apiHandler,
                router = router,
                showModal = false
            )

            LongShortType.SHORT -> marginOrderRouter.navigateDeliveryEntry(
                context = appContext,
                selectedMarginPosition = position,
                orderEnableAmount = orderEnableAmount,
                handler = apiHandler,
                router = router,
                showModal = false
            )
        }
    }

    /**
     * If no settlement type has been set, the selection is ignored.
     */
    private fun dispatchHoldingSelection(cellModel: MarginHoldingCellModel) {
        val settlementType = vm.settlementTypeSubject.currentOptionalValue ?: return

        when (settlementType) {
            MarginSettlementType.CLOSE -> openCloseOrder(cellModel)
            MarginSettlementType.RECEIPT_OR_DELIVERY -> openPositionOrder(cellModel)
        }
    }

    /**
     * shortName is passed even when null; the other five fields are required and a null one aborts
     * the navigation. longShortType travels in the args here, whereas the receipt/delivery path
     * uses it to choose the route.
     */
    private fun navigateToSettlementSelection(cellModel: MarginSummaryCellModel) {
        val shortName = cellModel.data.shortName
        val code = cellModel.data.code ?: return
        val exchangeType = cellModel.data.exchangeType ?: return
        val depositType = cellModel.data.depositType ?: return
        val longShortType = cellModel.data.longShortType ?: return
        val generalContractType = cellModel.data.generalContractType ?: return

        router.navigate(
            name = "nav/settlement_selection",
            args = mapOf(
                "shortName" to shortName,
                "code" to code,
                "exchangeType" to exchangeType,
                "depositType" to depositType,
                "generalContractType" to generalContractType,
                "longShortType" to longShortType,
                "isNavigate" to true
            )
        )
    }

    /**
     * The route follows the long/short side: LONG opens receipt selection and SHORT opens delivery
     * selection. longShortType itself is not included in the args.
     */
    private fun navigateToReceiptOrDelivery(cellModel: MarginSummaryCellModel) {
        val shortName = cellModel.data.shortName
        val code = cellModel.data.code ?: return
        val exchangeType = cellModel.data.exchangeType ?: return
        val depositType = cellModel.data.depositType ?: return
        val longShortType = cellModel.data.longShortType ?: return
        val generalContractType = cellModel.data.generalContractType ?: return

        val route = when (longShortType) {
            LongShortType.LONG -> "nav/receipt_selection"
            LongShortType.SHORT -> "nav/delivery_selection"
        }

        router.navigate(
            name = route,
            args = mapOf(
                "shortName" to shortName,
                "code" to code,
                "exchangeType" to exchangeType,
                "depositType" to depositType,
                "generalContractType" to generalContractType,
                "isNavigate" to true
            )
        )
    }

    /**
     * Mirrors dispatchHoldingSelection for summary cells and needs a settlement type in the same
     * way.
     */
    private fun dispatchSummarySelection(cellModel: MarginSummaryCellModel) {
        val settlementType = vm.settlementTypeSubject.currentOptionalValue ?: return

        when (settlementType) {
            MarginSettlementType.CLOSE -> navigateToSettlementSelection(cellModel)
            MarginSettlementType.RECEIPT_OR_DELIVERY -> navigateToReceiptOrDelivery(cellModel)
        }
    }

    /**
     * Runs the same load as the lifecycle effect under the same key, but passes blockView = false
     * and the caller's optional scope. It returns the Deferred from the mixin.
     */
    suspend fun reload(scope: CoroutineScope?): Deferred<Unit> {
        return mixin.withLoadingDeferred(scope, blockView = false, key = LOADING_KEY) {
            loadHoldingsByType()
        }
    }

    /**
     * Re-applies the stored list or summary condition through the view model's update method
     * before loading the matching data set.
     */
    private suspend fun loadHoldingsByType() {
        when (vm.currentMarginHoldingType) {
            MarginHoldingType.MARGIN_HOLDING_LIST -> {
                val condition = vm.listSearchCondition
                vm.updateListSearchCondition(condition)
                loadMarginHolding()
            }

            MarginHoldingType.MARGIN_HOLDING_SUMMARY -> {
                val condition = vm.summarySearchCondition
                vm.updateSummarySearchCondition(condition)
                loadMarginSummary()
            }
        }
    }

    /**
     * Asks the repository without forcing a load. On failure it sets the empty-message flag to
     * false, clears the cells and rethrows, so the loading wrapper still receives the exception.
     */
    private suspend fun loadMarginHolding() {
        val result = try {
            withContext(Dispatchers.IO) {
                positionRepository.loadDomesticMarginPositions(forceLoad = false)
            }
        } catch (e: Exception) {
            vm.emptyMessageVisibleSubject.onNext(false)
            vm.rebuildCellModels(emptyList())
            throw e
        }

        // A null details list becomes an empty one, so a result without details yields zero cells
        // while the flag is still set to true.
        val cellModels = result.details.orEmpty().map { detail ->
            MarginHoldingCellModel(detail)
        }

        vm.emptyMessageVisibleSubject.onNext(true)
        vm.rebuildCellModels(cellModels)
    }

    /**
     * Follows the same success and failure handling as loadMarginHolding, requesting the summary
     * with no start or end date.
     */
    private suspend fun loadMarginSummary() {
        val result = try {
            withContext(Dispatchers.IO) {
                positionRepository.loadDomesticMarginSummary(
                    startDate = null,
                    endDate = null,
                    forceLoad = false
                )
            }
        } catch (e: Exception) {
            vm.emptyMessageVisibleSubject.onNext(false)
            vm.rebuildCellModels(emptyList())
            throw e
        }

        // isNotOtcMargin() is evaluated again for each detail and stored in that cell.
        val cellModels = result.details.orEmpty().map { detail ->
            MarginSummaryCellModel(detail, isNotOtcMargin())
        }

        vm.emptyMessageVisibleSubject.onNext(true)
        vm.rebuildCellModels(cellModels)
    }

    /**
     * Sets the settlement type that gates selections, restores both persisted sort types, and then
     * refreshes. A non-null filter becomes a condition holding just that one stock, while a null
     * filter passes a null override condition.
     */
    fun applySettlementFilter(type: MarginSettlementType?, filter: MarginStockInfo?) {
        vm.settlementTypeSubject.onNextOptional(type)

        vm.listSortViewModel.select(applicationPropertyRepository.selectMarginListSortType)
        vm.summarySortViewModel.select(applicationPropertyRepository.selectMarginSummarySortType)

        val condition = filter
            ?.let { DomesticMarginSearchCondition(listOf(it)) }

        vm.setOverrideCondition(condition)
        vm.refresh()
    }

    /**
     * A null condition is ignored and the stored list condition is left unchanged.
     */
    fun setHoldingCondition(condition: DomesticMarginSearchCondition?) {
        condition?.let {
            vm.updateListSearchCondition(it)
        }
    }

    /**
     * A null condition is ignored and the stored summary condition is left unchanged.
     */
    fun setSummaryCondition(condition: DomesticMarginSearchCondition?) {
        condition?.let {
            vm.updateSummarySearchCondition(it)
        }
    }

    /**
     * The expense detail is forwarded as given, including null.
     */
    fun openExpensesModal(expense: ExpensesDetail?) {
        router.showModal(
            name = "modal/margin_expenses",
            args = mapOf(
                "expenseDetail" to expense
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    companion object {
        /**
         * This key is shared by the lifecycle load and reload.
         */
        private const val LOADING_KEY = "MarginHoldingModalPresenter:loadingMarginKey"
    }
}
