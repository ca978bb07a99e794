/*
 * Holds the state behind a price-alert list screen: the registered alert results, a condition cell
 * for searching and sorting, and the sectioned list of cells shown to the user. Results and the
 * loaded flag go into resultsSubject and isAlertListLoadedSubject, and filteredResults combines
 * them with the condition cell's streams to yield the results to display. updateCells takes list
 * cells built by the caller, adds header cells, and either sorts the rows or substitutes an
 * empty-state cell before replacing listSubject's items. cellModels, emptyViewEnabled and
 * listBackgroundStyle are derived from listSubject.items, and updatePrice2 pushes prices into
 * matching rows.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist

import android.content.Context
import app.mapping.enums.getStatusCode
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.PriceAlertSortType
import jp.ne.alravel.sasanqua.models.PriceAlertStockInfo
import jp.ne.alravel.sasanqua.models.StockPriceAlertResultV2
import jp.ne.alravel.sasanqua.models.extensions.quickCode
import jp.ne.alravel.sasanqua.models.quick.QuickListPrice
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.AlertListParentCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.conditions.AlertListConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.description.AlertListDescriptionCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.filteredemptystate.AlertListFilteredEmptyStateCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.list.AlertListCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.tableheader.AlertListTableHeaderCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.unregisteredemptystate.AlertListUnRegisteredEmptyStateCellModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.views.list.SectionedBindingListViewModel
import io.reactivex.Observable

class AlertListViewModel(private val context: Context) {
    val listSubject = SectionedBindingListViewModel<AlertListParentCellModel>()

    /**
     * Keeps only alert rows, so header, condition and empty-state cells never appear here, and the
     * stream is empty when only those are shown.
     */
    val cellModels = listSubject.items.map { items -> items.mapNotNull { it as? AlertListCellModel } }

    val loadingStateSubject = createBooleanSubject(true)

    /**
     * Starts as an empty list rather than an empty optional, so size-based checks read 0 and false
     * until real results are set.
     */
    var resultsSubject = createOptionalSubject(emptyList<StockPriceAlertResultV2>())
        private set
    val isAlertListLoadedSubject = createBooleanSubject(false)

    val conditionCellModel: AlertListConditionsCellModel = AlertListConditionsCellModel()
    /**
     * The sort picker's value is ignored, but each of its emissions still re-runs the filter;
     * nothing is emitted until all four sources have emitted at least once.
     */
    val filteredResults = Observable.combineLatest(
        resultsSubject,
        conditionCellModel.searchCondition,
        isAlertListLoadedSubject,
        conditionCellModel.sortTypePicker
    ) f@{ priceAlertResultsOptional, searchCondition, isLoaded, _ ->
        val priceAlertResults = priceAlertResultsOptional.value ?: return@f emptyList()

        // Results that arrive before the loaded flag is set are held back as an empty list.
        if (!isLoaded) return@f emptyList()
        if (searchCondition.isDefault()) return@f priceAlertResults

        // With codes ["1234", "5678"], a result with code "9999" or a null code is dropped.
        val codes = searchCondition.priceAlertStockInfoList.map { it.code }
        return@f priceAlertResults.filter { result -> result.code?.let { codes.contains(it) } ?: false }
    }

    /**
     * True only once loading has finished and no alert rows are listed, for example when the list
     * holds just headers and an empty-state cell.
     */
    val emptyViewEnabled = Observable.combineLatest(
        isAlertListLoadedSubject,
        cellModels,
        { isAlertListLoaded, items -> isAlertListLoaded && items.isEmpty() }
    )

    val quickCodeSubject: BehaviorSubject<RxOptional<String>> = createOptionalSubject(null)

    // 価格アラートの通知が有効か（端末の通知設定）
    val isPriceAlertEnabledSubject = createBooleanSubject(true)

    // 通知設定を促すバナーの表示: 通知が無効のときに表示する
    val isPushNotificationAvailable: Observable<Boolean> get() = isPriceAlertEnabledSubject.map { !it }

    // The names the presenter and the UI use
    val enableEmptyView get() = emptyViewEnabled
    val isAlertListLoaded get() = isAlertListLoadedSubject
    fun publishSubject() = filteredResults
    fun isRegistrationLimitReached() = isFullRegistered

    /**
     * 絞り込みモーダルに渡す銘柄リスト（登録済みアラートの銘柄、重複なし）
     */
    fun setupRefinementListModel(): List<PriceAlertStockInfo> =
        resultsSubject.currentOptionalValue().orEmpty().mapNotNull {
            // Results without a short name or code are skipped; distinct then removes entries
            // equal under PriceAlertStockInfo's equals, so several alerts for one stock can appear
            // once.
            val name = it.shortName ?: return@mapNotNull null
            val code = it.code ?: return@mapNotNull null
            PriceAlertStockInfo(name, code)
        }.distinct()

    /**
     * The count is the size of the unfiltered results, or null when the optional is empty; the
     * condition cell is included only while there are results.
     */
    private fun buildHeaderCells(): List<AlertListParentCellModel> {
        val showCondition = showConditionObservable.evaluateValue()
        val count = resultsSubject.currentOptionalValue()?.size

        return if (showCondition) {
            listOf(
                AlertListDescriptionCellModel(count),
                conditionCellModel,
                AlertListTableHeaderCellModel()
            )
        } else {
            listOf(
                AlertListDescriptionCellModel(count),
                AlertListTableHeaderCellModel()
            )
        }
    }

    fun updatePrice2(quickCode: String, price: QuickListPrice) {
        // Reads the current rows synchronously; every row whose data has the given quick code is
        // updated, so duplicates all receive the price.
        cellModels.evaluateValue().filter { it.data.quickCode() == quickCode }
            .forEach { cellModel ->
                cellModel.updatePrice(price)
            }
    }

    fun sortCells(cellModels: List<AlertListParentCellModel>): List<AlertListParentCellModel> {

        // Non-row cells passed in are discarded here, and any sort type other than the three
        // handled returns the rows in their given order.
        var cells: List<AlertListCellModel> = cellModels.filterIsInstance<AlertListCellModel>()
        when (conditionCellModel.sortTypePicker.currentOptionalValue()) {
            PriceAlertSortType.STATUS -> {
                // Sort by code first, then by status so that codes stay ordered within each status
                val codeComparator = nullsLast(naturalOrder<String>())
                // sortedWith is stable, so after the second sort by status, rows with equal status
                // keep this code order: (B,1),(A,2),(A,1) becomes (A,2),(A,1),(B,1), then
                // (A,1),(B,1),(A,2). Null codes and statuses go last.
                cells = cells.sortedWith { lhs, rhs ->
                    codeComparator.compare(
                        lhs.data.code,
                        rhs.data.code
                    )
                }
                val statusComparator = nullsLast(naturalOrder<Int>())
                cells = cells.sortedWith { lhs, rhs ->
                    statusComparator.compare(
                        lhs.data.status?.getStatusCode,
                        rhs.data.status?.getStatusCode
                    )
                }

            }
            PriceAlertSortType.CODE_ORDER_ASC -> {
                val comparator = nullsLast(naturalOrder<String>())
                cells = cells.sortedWith { lhsCellModel, rhsCellModel ->
                    comparator.compare(
                        lhsCellModel.data.code,
                        rhsCellModel.data.code
                    )
                }
            }
            PriceAlertSortType.CODE_ORDER_DESC -> {
                // Arguments are swapped to sort descending, which also makes nullsFirst place null
                // codes at the end, giving "9999", "1234", null.
                val comparator = nullsFirst(naturalOrder<String>())
                cells = cells.sortedWith { lhsCellModel, rhsCellModel ->
                    comparator.compare(
                        rhsCellModel.data.code, lhsCellModel.data.code
                    )
                }
            }
            else -> {
            }
        }
        return cells
    }

    fun buildCellModels(cellModels: List<AlertListParentCellModel>): List<AlertListParentCellModel> {
        // An empty list before loading shows nothing; after loading, the filtered empty state is
        // chosen when results exist but none were passed in, otherwise the unregistered empty
        // state.
        return if (cellModels.isNotEmpty()) {
            sortCells(cellModels)
        } else {
            if (!isAlertListLoadedSubject.requireValue()) {
                listOf()
            } else {
                if (showConditionObservable.evaluateValue()) {
                    listOf(AlertListFilteredEmptyStateCellModel())
                } else {
                    listOf(AlertListUnRegisteredEmptyStateCellModel())
                }
            }
        }
    }

    // At most 30 alerts can be registered
    val isFullRegistered: Boolean
        get() {
            // Read synchronously from the unfiltered results; 30 or more gives true, and an empty
            // optional gives false.
            return resultsSubject
                .map { it.value?.size?.let { it >= 30 } ?: false }
                .evaluateValue()
        }

    fun updateCells(cellModels: List<AlertListParentCellModel>) {
        // Headers always come first, and setItems replaces the whole list each time.
        val newCells = buildHeaderCells() + buildCellModels(cellModels)
        listSubject.setItems(newCells)
    }

    val listBackgroundStyle: Observable<Int>
        get() {
            // Switches to the primary background colour while either empty-state cell is shown.
            return listSubject.items
                .map { items ->
                    if (items.any { it is AlertListFilteredEmptyStateCellModel || it is AlertListUnRegisteredEmptyStateCellModel }) {
                        R.attr.lg_color_background
                    } else {
                        R.attr.lg_color_background_secondary
                    }
                }
        }

    val showConditionObservable: Observable<Boolean>
        get() = resultsSubject.map { (it.value?.isNotEmpty() ?: false) }


}
