package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.DomesticMarginPositionResult
import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import jp.ne.alravel.sasanqua.models.DomesticMarginSummaryResult
import jp.ne.alravel.sasanqua.models.MarginPositionResult
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.service.DomesticMarginSearchConditionCacheHolder
import jp.ne.alravel.sasanqua.service.DomesticMarginSummarySearchConditionCacheHolder
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.MarginHoldingDataCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.MarginHoldingTypeCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.empty.MarginEmptyCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding.MarginHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info.MarginInfoCellModel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class MarginHoldingViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {

    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    // Search condition
    val searchCondition: DomesticMarginSearchConditionCacheHolder by instance()

    val summarySearchCondition: DomesticMarginSummarySearchConditionCacheHolder by instance()

    val marginHoldingDataCells = SectionedBindingListViewModel<MarginHoldingDataCellModel>()

    /**
     * Starts with an empty list, so a new subscriber gets a value at once.
     */
    val stockInfoSubject = BehaviorSubject.createDefault(listOf<MarginStockInfo>())

    val enabledSubject = createBooleanSubject()

    // What the account may see here, from its investor rank and accounts.
    /** Whether the account may see margin holdings; otherwise the unauthorized message shows. */
    val isCompact: Boolean get() = isNotCorporateOrBrokerage()
    /** Whether the deposit-ratio bar of the info cell shows. */
    val showsSearchBar: Boolean get() = isNotOtcMargin()
    /** Whether the additional-margin text and button of the info cell show. */
    val showsPicker: Boolean get() = isNotOtcMargin()
    /** Whether the summary cards show the final limited date. */
    val isSummaryMode: Boolean get() = isNotOtcMargin()
    /** Whether the final limited date may be used in sorting. */
    val isEditable: Boolean get() = isNotOtcMargin()
    /** OTC margin accounts load the OTC summary, whatever the holding type. */
    val isLoading: Boolean get() = isOtcMarginOnly()
    /** Whether holdings are loaded at all. */
    val isRefreshable: Boolean get() = isCompact
    /** A read-only view loads only while the margin account is open. */
    val isReadOnly: Boolean get() = true
    /** Whether the buying power is loaded (the holdings wait for it). */
    val isMultiSelect: Boolean get() = isCompact
    /** Set once the buying power has loaded or failed; the holdings load after it. */
    val isLoadedPower = BehaviorSubject.createDefault(RxOptional(false))

    // The presenter and the fragment read these under other names.
    val infoCellModel get() = infoCell
    val searchConditionHolder get() = searchCondition
    val summarySearchConditionHolder get() = summarySearchCondition
    val holdingDataCells get() = marginHoldingDataCells
    val refinementList get() = stockInfoSubject

    val infoCell = MarginInfoCellModel(isCompact, showsSearchBar, showsPicker)

    /**
     * 建玉
     */
    var holdingCells: List<MarginHoldingTypeCellModel> = emptyList()

    /**
     * 表示設定
     */
    var showEmptyMessage: Boolean = false

    var pageNumber: Int? = null

    var lastPosition: Int? = null

    var domesticPositionResult: DomesticMarginPositionResult = DomesticMarginPositionResult()
    var domesticSummaryResult: DomesticMarginSummaryResult = DomesticMarginSummaryResult()

    /**
     * Starts as not loading.
     */
    val loadingStateSubject = BehaviorSubject.createDefault(RxOptional(false))

    // ------------------------------------------------------------------------

    fun updateHoldingCells() {
        // Both modes read the same infoCell.searchCondition. Any other type yields no holdings, a
        // null total and a null condition; a null condition lets every holding through the filters
        // below and counts as default.
        val (allHoldings: List<MarginPositionResult>, totalProfitLoss: String?, condition: DomesticMarginSearchCondition?) =
            when (infoCell.marginHoldingType.currentOptionalValue()) {

                MarginHoldingType.MARGIN_HOLDING_LIST -> {
                    Triple(
                        domesticPositionResult.details.orEmpty(),
                        domesticPositionResult.totalProfitLoss,
                        infoCell.searchCondition.currentOptionalValue()
                    )
                }

                MarginHoldingType.MARGIN_HOLDING_SUMMARY -> {
                    Triple(
                        domesticSummaryResult.details.orEmpty(),
                        domesticSummaryResult.totalProfitLoss,
                        infoCell.searchCondition.currentOptionalValue()
                    )
                }

                else -> Triple(listOf(), null, null)
            }

        // Filtering
        holdingCells = allHoldings
            .filter { if (condition != null && condition.marginStockInfoList.isNotEmpty()) condition.marginStockInfoList.map { item -> item.code }.contains(it.code) else true }
            .filter { condition == null || condition.longShortType == null || it.longShortType == condition.longShortType }
            .filter { if (condition != null && condition.generalContractType != null) it.generalContractType == condition.generalContractType else true }
            .map {
                // The type is read again for each holding; an unknown type maps to null, which
                // filterNotNull drops.
                when(infoCell.marginHoldingType.currentOptionalValue()) {

                    MarginHoldingType.MARGIN_HOLDING_LIST -> MarginHoldingCellModel(it)

                    MarginHoldingType.MARGIN_HOLDING_SUMMARY -> MarginSummaryCellModel(it, isSummaryMode)

                    else -> null
                }
            }
            .filterNotNull()

        // Stocks of all holdings
        stockInfoSubject.onNext(allHoldings.mapNotNull {
            // Holdings without a code are left out of the stock list; a missing short name becomes
            // an empty string.
            MarginStockInfo(it.shortName ?: "", it.code ?: return@mapNotNull null)
        })

        // Update profit-loss
        infoCell.totalProfitLoss.onNext(RxOptional(totalProfitLoss))

        // A null condition is treated as default.
        updateListVisibility(condition?.isDefault ?: true)
    }

    fun updatePowerResult(result: BuyingPowerResult?) {
        infoCell.powerResult.onNext(RxOptional(result))
    }

    fun updateListVisibility(isDefault: Boolean = true) {

        // The picker is hidden only when there are no cells and the condition is default. A
        // filtered search with no matches keeps it visible.
        if (holdingCells.isEmpty() && isDefault) {
            infoCell.showPicker.onNext(false)
        } else {
            infoCell.showPicker.onNext(true)
        }

        val nextCell = listOf(infoCell)
        // Which message shows depends on whether the condition is default. With showEmptyMessage
        // false, an empty list shows only the info cell.
        val emptyCells: List<MarginHoldingDataCellModel> = when {
            showEmptyMessage && holdingCells.isEmpty() && isDefault ->
                listOf(MarginEmptyCellModel(R.string.M0013))
            showEmptyMessage && holdingCells.isEmpty() && !isDefault ->
                listOf(MarginEmptyCellModel(R.string.M0202))
            else -> holdingCells
        }

        // The info cell is always the first item, ahead of the holdings or the empty message.
        marginHoldingDataCells.setItems(nextCell + emptyCells)
    }
}

// The presenter sets the results and flags in call form.
fun MarginHoldingViewModel.setDomesticPositionResult(result: DomesticMarginPositionResult) { domesticPositionResult = result }
fun MarginHoldingViewModel.setDomesticSummaryResult(result: DomesticMarginSummaryResult) { domesticSummaryResult = result }
fun MarginHoldingViewModel.setShowEmptyMessage(show: Boolean) { showEmptyMessage = show }

/** Shows the info cell with the cells as they are. */
fun MarginHoldingViewModel.initListDisplay() = updateListVisibility()

/** Whether the account may see margin holdings. */
fun MarginHoldingViewModel.isCompact(): Boolean = isCompact

/** No margin account yet: the guide to open one shows instead of the list. */
fun MarginHoldingViewModel.isGuidanceDismissed(): Boolean = !applicationPropertyRepository.isMarginOpen.value

/** Whether the margin account is open. */
fun MarginHoldingViewModel.isEnabledSubject(): Boolean = enabledSubject.value == true

/** Whether the condition filters nothing, in the property form the screen reads. */
val DomesticMarginSearchCondition.isDefault: Boolean get() = isDefault()
