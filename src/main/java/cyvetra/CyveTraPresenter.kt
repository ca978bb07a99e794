/*
 * Holds the state of a stock holdings list and turns it into cell models for a sectioned list.
 * Holdings, the loading flag, the sort type and the refinement condition live in BehaviorSubjects
 * that start with defaults. updateCells reads their current values, filters with refineStocks,
 * orders with sortStocks, and passes header, conditions and row cells to the adapter. A refinement
 * condition reaches the list through the cache holder: saveRefinementCondition stores it, and
 * refreshTable loads it into the subject before rebuilding. The remaining properties and functions
 * are aliases under other names.
 */
package cyvetra

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.AssetSortType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.models.CyveTraRefinementCondition
import jp.ne.alravel.sasanqua.models.RefinementStockInfo
import jp.ne.alravel.sasanqua.models.StockHoldingResult
import jp.ne.alravel.sasanqua.service.CyveTraRefinementConditionCacheHolder
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraParentCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.conditions.CyveTraConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.empty.CyveTraEmptyCellModel
import java.math.BigDecimal
import org.kodein.di.Instance
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.TypeReference
import org.kodein.di.TT
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

/** The name the holdings screen gives this list model. */
typealias CyveTraListModel = CyveTraPresenter

class CyveTraPresenter(override val kodein: Kodein): KodeinAware {
    /**
     * Orders deposit types by enum ordinal, which is their declaration order.
     */
    private class DepositTypeOrder: Comparator<DepositType> {
        override fun compare(p0: DepositType, p1: DepositType): Int {
            return compareValues(p0.ordinal, p1.ordinal)
        }
    }

    private class CyveTraServiceRef: TypeReference<CyveTraRefinementConditionCacheHolder>()

    /**
     * Resolved from the Kodein container. The TypeReference subclass keeps the generic type for
     * the lookup, and null means no tag.
     */
    private val cacheHolder: CyveTraRefinementConditionCacheHolder by Instance(TT(CyveTraServiceRef()), null)

    val adapter: SectionedBindingListViewModel<CyveTraParentCellModel> = SectionedBindingListViewModel()

    /**
     * Starts as an empty list, so until holdings arrive, updateCells shows the M0004 empty cell.
     */
    val stockHoldings = BehaviorSubject.createDefault<List<StockHoldingResult>>(emptyList())

    val loading = createBooleanSubject(false)

    val sortTypePicker = BehaviorSubject.createDefault(AssetSortType.VALUE_ORDER_ASC)

    /**
     * Prepended to every list that updateCells builds; assigning it has no visible effect until
     * updateCells runs again.
     */
    var headerCells: List<CyveTraParentCellModel> = listOf()

    val refinementCondition = BehaviorSubject.createDefault(CyveTraRefinementCondition())

    /**
     * Produces one of three lists. No holdings gives the headers plus an M0004 empty cell, with no
     * conditions cell. Holdings that all fail refinement give the headers, the conditions cell and
     * an M0202 empty cell. Otherwise the result is the headers, the conditions cell and one row
     * per refined, sorted stock.
     */
    fun updateCells() {
        val allStockHoldings = stockHoldings.someValue
        if (allStockHoldings.isNullOrEmpty()) {
            adapter.setItems(headerCells + listOf(CyveTraEmptyCellModel(R.string.M0004)))
            return
        }
        val refinementStockList = refineStocks(allStockHoldings, refinementCondition.someValue)
        if (refinementStockList.isNullOrEmpty()) {
            adapter.setItems(headerCells + listOf(CyveTraConditionsCellModel(sortTypePicker.someValue, refinementCondition.someValue)) + listOf(CyveTraEmptyCellModel(R.string.M0202)))
            return
        }
        val assetCellModels: List<CyveTraParentCellModel> = sortStocks(refinementStockList, sortTypePicker.someValue).map { CyveTraCellModel(it) }
        adapter.setItems(headerCells + listOf(CyveTraConditionsCellModel(sortTypePicker.someValue, refinementCondition.someValue)) + assetCellModels)
    }

    // Stocks without a value are placed last in both ascending and descending order
    fun sortStocks(list: List<StockHoldingResult>, sortType: AssetSortType): List<StockHoldingResult> {
        return when(sortType) {
            // The descending orders pass their arguments swapped, so nullsFirst there also puts
            // missing values last. For values 3, null, 7, descending gives 7, 3, null and
            // ascending gives 3, 7, null.
            AssetSortType.VALUE_ORDER_ASC -> list.sortedWith(CurrentValueAscOrder(nullsLast(naturalOrder())))
            AssetSortType.VALUE_ORDER_DESC -> list.sortedWith(CurrentValueDescOrder(nullsFirst(naturalOrder())))
            AssetSortType.CODE_ORDER_ASC -> list.sortedWith(CodeAscOrder(nullsLast(naturalOrder())))
            AssetSortType.CODE_ORDER_DESC -> list.sortedWith(CodeDescOrder(nullsFirst(naturalOrder())))
            AssetSortType.PROFIT_LOSS_ORDER_ASC -> list.sortedWith(ProfitLossAscOrder(nullsLast(naturalOrder())))
            AssetSortType.PROFIT_LOSS_ORDER_DESC -> list.sortedWith(ProfitLossDescOrder(nullsFirst(naturalOrder())))
            AssetSortType.PROFIT_LOSS_RATIO_ORDER_ASC -> list.sortedWith(ProfitLossRatioAscOrder(nullsLast(naturalOrder())))
            AssetSortType.PROFIT_LOSS_RATIO_ORDER_DESC -> list.sortedWith(ProfitLossRatioDescOrder(nullsFirst(naturalOrder())))
        }
    }

    /**
     * Only stores the condition; it reaches the subject and the list when refreshTable runs.
     */
    fun saveRefinementCondition(refinementCondition: CyveTraRefinementCondition) {
        cacheHolder.put(refinementCondition)
    }

    fun reloadRefinementCondition() {
        // If nothing is cached, the subject keeps its current condition and emits nothing.
        val cache = cacheHolder.cache(null).value ?: return
        refinementCondition.onNext(cache)
    }

    /**
     * Returns null when the holdings subject has no value. Stocks missing a code or short name are
     * dropped, duplicates are removed by RefinementStockInfo equality, and the rest are sorted by
     * code.
     */
    fun buildRefinementStockInfos(): List<RefinementStockInfo>? {
        return stockHoldings.someValue?.mapNotNull { result ->
            result.code?.let { code ->
                result.shortName?.let { shortName ->
                    RefinementStockInfo(shortName, code)
                }
            }
        }?.distinct()?.sortedWith(RefinementCodeOrder())
    }

    /**
     * A default condition returns the list untouched. Otherwise any stock whose deposit type or
     * code is null is excluded, even when both criteria are left empty.
     */
    fun refineStocks(list: List<StockHoldingResult>, refinementCondition: CyveTraRefinementCondition): List<StockHoldingResult> {
        if (refinementCondition.isDefault) {
            return list
        }

        // An empty condition list means no restriction on that criterion
        val refinementCodeList: List<String> = refinementCondition.refinementStockInfoList.map { it.code }
        // Falling back to the types present in the list makes this criterion accept every non-null
        // type. For example, a condition naming only two codes keeps stocks with those codes in
        // any deposit type.
        val refinementDepositTypeList: List<DepositType>? =
            if (refinementCondition.depositTypeList.isNullOrEmpty()) {
                collectDepositTypes(list)
            } else {
                refinementCondition.depositTypeList
            }
        val filteringCodeList = if (refinementCodeList.isNullOrEmpty()) {
            collectCodes(list)
        } else {
            refinementCodeList
        }
        return list.filter { stock ->
            stock.depositType?.let { type -> stock.code?.let { code ->
                refinementDepositTypeList?.contains(type) == true && filteringCodeList.contains(code)
            } } ?: false
        }
    }

    /**
     * Returns null when the subject has no value; otherwise returns each distinct non-null deposit
     * type, in declaration order.
     */
    fun listDepositTypes(): List<DepositType>? {
        return stockHoldings.someValue?.mapNotNull { it.depositType }?.distinct()?.sortedWith(DepositTypeOrder())
    }

    private fun collectDepositTypes(targetStocks: List<StockHoldingResult>): List<DepositType> {
        return targetStocks.mapNotNull { it.depositType }.distinct()
    }

    private fun collectCodes(targetStocks: List<StockHoldingResult>): List<String> {
        return targetStocks.mapNotNull { it.code }.distinct()
    }

    // The screens name these members differently; each forwards to the one above.
    val positionList get() = stockHoldings
    /**
     * Both return the same subject as stockHoldings, so a value emitted through any of them feeds
     * updateCells.
     */
    val holdingList get() = stockHoldings
    val isLoaded get() = loading
    val holdingLoaded get() = loading
    val assetSortType get() = sortTypePicker
    val selectedRefinementCondition get() = refinementCondition
    /**
     * These two getters rebuild their lists on every read rather than caching them.
     */
    val refinementStockInfoList get() = buildRefinementStockInfos()
    val depositTypeList get() = listDepositTypes()
    fun listController() = adapter
    fun sortTypeSubject() = sortTypePicker
    fun refinementConditionSubject() = refinementCondition
    fun applyRefinementCondition(condition: CyveTraRefinementCondition) = saveRefinementCondition(condition)

    /** Applies the refinement condition saved by the refinement modal, then rebuilds the cells. */
    fun refreshTable() {
        // Reloading first makes updateCells filter with the restored condition rather than the
        // previous one.
        reloadRefinementCondition()
        updateCells()
    }
    fun rebuild() = refreshTable()
    fun onPositionsLoaded() = refreshTable()

    /**
     * Compares codes as strings, so "10" sorts before "9".
     */
    private class RefinementCodeOrder: Comparator<RefinementStockInfo> {
        override fun compare(p0: RefinementStockInfo, p1: RefinementStockInfo): Int {
            return compareValues(p0.code, p1.code)
        }
    }

    /**
     * Converts current values with toLong, then compares them ascending; the wrapped comparator
     * decides where nulls go.
     */
    private class CurrentValueAscOrder(private val comparator: Comparator<Long?>): Comparator<StockHoldingResult> {
        override fun compare(p0: StockHoldingResult, p1: StockHoldingResult): Int {
            return comparator.compare(p0.currentValue?.toLong(), p1.currentValue?.toLong())
        }
    }

    /**
     * Swapping p0 and p1 reverses the order of non-null values, and the null rule of the wrapped
     * comparator flips along with it.
     */
    private class CurrentValueDescOrder(private val comparator: Comparator<Long?>): Comparator<StockHoldingResult> {
        override fun compare(p0: StockHoldingResult, p1: StockHoldingResult): Int {
            return comparator.compare(p1.currentValue?.toLong(), p0.currentValue?.toLong())
        }
    }

    private class CodeAscOrder(private val comparator: Comparator<String?>): Comparator<StockHoldingResult> {
        override fun compare(p0: StockHoldingResult, p1: StockHoldingResult): Int {
            return comparator.compare(p0.code, p1.code)
        }
    }

    private class CodeDescOrder(private val comparator: Comparator<String?>): Comparator<StockHoldingResult> {
        override fun compare(p0: StockHoldingResult, p1: StockHoldingResult): Int {
            return comparator.compare(p1.code, p0.code)
        }
    }

    /**
     * Ratios are wrapped in BigDecimal only when present, so a missing ratio reaches the wrapped
     * comparator as null.
     */
    private class ProfitLossRatioAscOrder(private val comparator: Comparator<BigDecimal?>): Comparator<StockHoldingResult> {
        override fun compare(p0: StockHoldingResult, p1: StockHoldingResult): Int {
            return comparator.compare(p0.profitLossRatio?.let{ BigDecimal(it) }, p1.profitLossRatio?.let { BigDecimal(it) })
        }
    }

    private class ProfitLossRatioDescOrder(private val comparator: Comparator<BigDecimal?>): Comparator<StockHoldingResult> {
        override fun compare(p0: StockHoldingResult, p1: StockHoldingResult): Int {
            return comparator.compare(p1.profitLossRatio?.let{ BigDecimal(it) }, p0.profitLossRatio?.let { BigDecimal(it) })
        }
    }

    private class ProfitLossAscOrder(private val comparator: Comparator<Long?>): Comparator<StockHoldingResult> {
        override fun compare(p0: StockHoldingResult, p1: StockHoldingResult): Int {
            return comparator.compare(p0.profitLoss?.toLong(), p1.profitLoss?.toLong())
        }
    }

    private class ProfitLossDescOrder(private val comparator: Comparator<Long?>): Comparator<StockHoldingResult> {
        override fun compare(p0: StockHoldingResult, p1: StockHoldingResult): Int {
            return comparator.compare(p1.profitLoss?.toLong(), p0.profitLoss?.toLong())
        }
    }
}
