/*
 * Holds the state behind the margin-holding dialog list: two search conditions and two sort
 * selections, one pair for the list view and one for the summary view, chosen by the segment
 * cell's current holding type. Callers pass row models to rebuildCellModels. The model keeps those
 * rows and then rebuilds the displayed items: a statement cell, the segment cell, a filter/sort
 * cell, and then either the filtered and sorted rows or an empty-message cell. The update methods
 * push a new condition or sort and rebuild from the kept rows, so rows must be passed in once
 * before updates show any data. An override condition, when set, replaces both conditions in the
 * public getters and in the filter cell.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.isDefault
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.MarginHoldingDataCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.MarginHoldingTypeCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.empty.MarginEmptyCellModel
import app.margin.filterByCondition
import app.margin.sortByType
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

@RxStateful
class MarginHoldingDialogModel(override val kodein: Kodein) : ApplicationPropertyProvider {

    // region Fields

    /**
     * アプリケーションプロパティのリポジトリ
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /**
     * ステートメントのセルモデル
     */
    private var statementCellModel =
        MarginHoldingStatementCellModel(R.string.M0215)

    /**
     * セグメントセルモデル
     */
    private val segmentCellModel = MarginHoldingSegmentCellModel()

    /**
     * セルモデル
     */
    private var cellModels: List<MarginHoldingTypeCellModel> = emptyList()

    /**
     * 一覧・サマリーの検索条件
     */
    private val listSearchConditionSubject = BehaviorSubject.createDefault(
        DomesticMarginSearchCondition()
    )
    /**
     * The summary condition is kept apart from the list condition, so each segment keeps its own
     * filter when the user switches between them.
     */
    private val summarySearchConditionSubject = BehaviorSubject.createDefault(
        DomesticMarginSearchCondition()
    )

    /**
     * 一覧ソート区分 ViewModel
     */
    val listSortViewModel = EnumSelectViewModel(MarginSortType.values())

    /**
     * サマリーソート区分 ViewModel
     */
    val summarySortViewModel = EnumSelectViewModel(MarginSortType.values())

    /**
     * リスト表示用 ViewModel
     */
    val listCellModels =
        SectionedBindingListViewModel<MarginHoldingDataCellModel>()

    /**
     * When false, empty results show no empty-message cell; rebuildCellModels reads this flag in
     * both of its empty branches.
     */
    val emptyMessageVisibleSubject: BehaviorSubject<Boolean> = createBooleanSubject()

    /**
     * An empty value, or any value other than CLOSE, selects the default statement text in
     * rebuildCellModels.
     */
    val settlementTypeSubject: BehaviorSubject<RxOptional<MarginSettlementType>> = createOptionalSubject()

    /**
     * 上書きされる検索条件
     */
    private var overrideCondition: DomesticMarginSearchCondition? = null

    // endregion

    // region Properties

    /**
     * 表示タイプを取得します
     */
    val marginHoldingType: MarginHoldingType
        get() = segmentCellModel.marginHoldingType.someValue

    /** The presenter's name for [marginHoldingType]. */
    val currentMarginHoldingType: MarginHoldingType get() = marginHoldingType

    /**
     * 表示タイプを通知するオブジェクトを取得します
     */
    val marginHoldingTypeSubject
        get() = segmentCellModel.marginHoldingType

    /**
     * A missing name or code becomes an empty string, so each kept row yields exactly one entry.
     */
    val stockInfos: List<MarginStockInfo>
        get() = cellModels.map { MarginStockInfo(it.data.shortName ?: "", it.data.code ?: "") }

    /**
     * リスト検索条件を取得します
     */
    val listSearchCondition: DomesticMarginSearchCondition
        get() = overrideCondition ?: listSearchConditionSubject.someValue

    /**
     * サマリー検索条件を取得します
     */
    val summarySearchCondition: DomesticMarginSearchCondition
        get() = overrideCondition ?: summarySearchConditionSubject.someValue

    // endregion

    // region Methods

    /**
     * 現在の検索条件
     */
    fun currentSearchCondition(): DomesticMarginSearchCondition {
        // This ignores overrideCondition; the override reaches only the filter cell and the public
        // condition getters.
        return when (marginHoldingType) {
            MarginHoldingType.MARGIN_HOLDING_LIST -> listSearchConditionSubject.someValue
            MarginHoldingType.MARGIN_HOLDING_SUMMARY -> summarySearchConditionSubject.someValue
        }
    }

    /**
     * 現在のソートタイプ
     */
    fun currentSortType(): MarginSortType {
        return when (marginHoldingType) {
            // With no selection, the sort falls back to ascending code order.
            MarginHoldingType.MARGIN_HOLDING_LIST -> listSortViewModel.selectedValue ?: MarginSortType.CODE_ORDER_ASC
            MarginHoldingType.MARGIN_HOLDING_SUMMARY -> summarySortViewModel.selectedValue ?: MarginSortType.CODE_ORDER_ASC
        }
    }

    /**
     * リフレッシュします
     */
    fun refresh() {
        // Re-runs the rebuild with the rows already kept, so a changed sort, condition or flag
        // takes effect.
        rebuildCellModels(cellModels)
    }

    /**
     * ViewModel を編集します
     */
    fun rebuildCellModels(cellModels: List<MarginHoldingTypeCellModel>) {
        // The rows are stored before anything else, so refresh and the update methods can rebuild
        // from them later.
        this.cellModels = cellModels

        statementCellModel = when (settlementTypeSubject.currentOptionalValue) {
            MarginSettlementType.CLOSE -> MarginHoldingStatementCellModel(R.string.M0216)
            else -> MarginHoldingStatementCellModel(R.string.M0215)
        }

        // The statement and segment cells always head the list, whatever follows.
        val items = mutableListOf<MarginHoldingDataCellModel>(
            statementCellModel,
            segmentCellModel
        )
        val sortType = currentSortType()

        // With an override set, the cell shows that condition and gets true as its third argument;
        // otherwise it shows the current segment's condition.
        val filterCellModel =
            overrideCondition?.let { MarginHoldingSortFilterCellModel(sortType, it, true) }
                ?: MarginHoldingSortFilterCellModel(
                    sortType,
                    currentSearchCondition()
                )

        // Runs when there are no rows and the condition is untouched. Flag false gives statement,
        // segment, filter. Flag true gives statement, segment, empty cell M0013, with no filter
        // cell.
        if (cellModels.isEmpty() && currentSearchCondition().isDefault) {
            if (!emptyMessageVisibleSubject.someValue) {
                items.add(filterCellModel)
                listCellModels.setItems(items)
            } else {
                items.add(MarginEmptyCellModel(R.string.M0013))
                listCellModels.setItems(items)
            }
            // Returns early, so the filtering step below never runs on an empty row list.
            return
        }
        // フィルター・ソート表示セル
        items.add(filterCellModel)

        // Filtering uses the current segment's condition, not the override.
        val filteredCellModels = filterByCondition(cellModels, currentSearchCondition())
        // Rows existed but none passed the filter; the filter cell stays in the list, followed by
        // M0202 only when the empty message is on.
        if (filteredCellModels.isEmpty()) {
            if (!emptyMessageVisibleSubject.someValue) {
                listCellModels.setItems(items)
            } else {
                items.add(MarginEmptyCellModel(R.string.M0202))
                listCellModels.setItems(items)
            }
        } else {
            // The sorted rows follow the filter cell; the isNotOtcMargin() result is passed on to
            // sortByType.
            items.addAll(sortByType(filteredCellModels, sortType, isNotOtcMargin()))
            listCellModels.setItems(items)
        }
    }

    /**
     * 上書きされる検索条件
     */
    fun setOverrideCondition(overrideCondition: DomesticMarginSearchCondition?) {
        // The condition is only stored here; nothing is rebuilt until refresh or another update
        // call.
        this.overrideCondition = overrideCondition
    }

    /**
     * 信用建玉の一覧検索条件を更新します
     */
    fun updateListSearchCondition(
        listSearchCondition: DomesticMarginSearchCondition
    ) {
        // The value is pushed before the rebuild, because rebuildCellModels reads this subject's
        // current value.
        listSearchConditionSubject.onNext(listSearchCondition)
        rebuildCellModels(cellModels)
    }

    /**
     * ソートを更新します
     *
     * @param sortType SortType
     */
    fun updateSortType(sortType: MarginSortType) {
        // Only the visible segment's sort changes; the other segment keeps its selection.
        when (marginHoldingType) {
            MarginHoldingType.MARGIN_HOLDING_LIST -> listSortViewModel.selectItem(sortType, true)
            MarginHoldingType.MARGIN_HOLDING_SUMMARY -> summarySortViewModel.selectItem(sortType, true)
        }
        // Rebuilds so the new sort applies to the kept rows.
        refresh()
    }

    /**
     * 信用建玉のサマリー検索条件を更新します
     */
    fun updateSummarySearchCondition(
        summarySearchCondition: DomesticMarginSearchCondition
    ) {
        // Same order as the list update; the summary condition affects filtering only while the
        // summary segment is shown.
        summarySearchConditionSubject.onNext(summarySearchCondition)
        rebuildCellModels(cellModels)
    }

    // endregion
}
