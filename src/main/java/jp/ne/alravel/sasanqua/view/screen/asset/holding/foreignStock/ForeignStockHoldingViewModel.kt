/*
 * Backs the foreign stock holdings screen by turning the results in holdingResultsSubject into the
 * cell list of listAdapter. updateList combines those results with the entry route in
 * actionTypeSubject and with the info cell's sort picker and search condition. Search conditions
 * are kept in the cache holder: loadSearchCondition copies the cached one into the info cell,
 * while applyRefinement only writes to the cache, so updateList must run before any change is
 * visible. updateList reads showEmptyMessageSubject and the info cell's searchCondition with
 * requireValue, so both must hold a value by then.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock

import io.reactivex.subjects.BehaviorSubject
import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ForeignStockHoldingSortType
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingInfo
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingResult
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingSearchCondition
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.service.ForeignStockHoldingSearchConditionCacheHolder
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.ForeignStockDataCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.empty.ForeignStockEmptyCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.ForeignStockHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info.ForeignStockInfoCellModel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class ForeignStockHoldingViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {

    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val applicationContext: Context by instance()
    private val cacheHolder: ForeignStockHoldingSearchConditionCacheHolder by instance()

    val actionTypeSubject = BehaviorSubject.createDefault(ActionType.ASSET)
    val messageSubject = createOptionalSubject<String>()

    val listAdapter = SectionedBindingListViewModel<ForeignStockDataCellModel>()

    /**
     * The info cell uses id 0 and always comes first when present; empty and holding cells are
     * numbered from 1.
     */
    val infoCell = ForeignStockInfoCellModel(0, kodein)

    val showEmptyMessageSubject = createBooleanSubject() // Emptyのメッセージ表示

    /**
     * Read once at construction, so later changes to the property are not reflected here.
     */
    val enabledFlag: Boolean = applicationPropertyRepository.foreignOpen.value

    /** Whether the foreign-currency powers are loaded: for accounts that may see them. */
    val isRefreshing: Boolean get() = isNotCorporateOrBrokerage()
    /** Whether the buying-power row (and so its price layout) is shown. */
    val isPriceLayoutShown: Boolean get() = isNotCorporateOrBrokerage()

    val holdingResultsSubject = BehaviorSubject.createDefault<List<ForeignStockHoldingResult>>(emptyList()) // 外国株取得結果一覧

    // 遷移元区分
    enum class ActionType {
        ASSET, // 資産画面から
        ORDER_SELL // 注文画面（売買）から
    }

    // ソート済み取得結果を返す
    private fun createSortedResults(): List<ForeignStockHoldingResult> {
        return holdingResultsSubject
            .map sortedResults@ { r ->
                val type = infoCell.sortTypePicker.currentOptionalValue() ?: return@sortedResults r
                when (type) {
                    // Example: codes B, null, A sort as A, B, null.
                    ForeignStockHoldingSortType.CODE_ORDER_ASC -> r.sortedWith(compareBy(nullsLast(naturalOrder())) { it.code })
                    // compareByDescending reverses the nullsFirst comparator, so null keys still
                    // end up last: B, null, A gives B, A, null.
                    ForeignStockHoldingSortType.CODE_ORDER_DESC -> r.sortedWith(compareByDescending(nullsFirst(naturalOrder())) { it.code })
                    // Keys are compared as BigDecimal values, so ordering is numeric rather than
                    // textual.
                    ForeignStockHoldingSortType.PROFIT_LOSS_RATIO_ORDER_ASC -> r.sortedWith(compareBy(nullsLast(naturalOrder())) { it.profitLossRatio?.toBigDecimal() })
                    ForeignStockHoldingSortType.PROFIT_LOSS_RATIO_ORDER_DESC -> r.sortedWith(compareByDescending(nullsFirst(naturalOrder())) { it.profitLossRatio?.toBigDecimal() })
                    ForeignStockHoldingSortType.PROFIT_LOSS_ORDER_ASC -> r.sortedWith(compareBy(nullsLast(naturalOrder())) { it.profitLoss?.toBigDecimal() })
                    ForeignStockHoldingSortType.PROFIT_LOSS_ORDER_DESC -> r.sortedWith(compareByDescending(nullsFirst(naturalOrder())) { it.profitLoss?.toBigDecimal() })
                    ForeignStockHoldingSortType.VALUE_ORDER_ASC -> r.sortedWith(compareBy(nullsLast(naturalOrder())) { it.currentValue?.toBigDecimal() })
                    ForeignStockHoldingSortType.VALUE_ORDER_DESC -> r.sortedWith(compareByDescending(nullsFirst(naturalOrder())) { it.currentValue?.toBigDecimal() })
                }
            }
            .evaluateValue() // Subjectが空にならない前提
    }

    // 銘柄一覧を作成（銘柄コードの昇順）
    fun buildHoldingInfoList(): List<ForeignStockHoldingInfo> {
        return holdingResultsSubject
            .requireValue()
            .mapNotNull { it.name?.let { name -> it.code?.let { code -> ForeignStockHoldingInfo(name, code) } } }
            .toList()
            .sortedBy { it.code }
    }

    // キャッシュから絞り込み条件を取得し、Subjectへ流し込む
    fun loadSearchCondition()  {
        // Coming from the sell-order screen, the cached condition is ignored, so the info cell
        // keeps its current condition.
        if (actionTypeSubject.requireValue() == ActionType.ORDER_SELL) return
        // With nothing cached, the info cell's condition is left unchanged.
        val result = this.cacheHolder.get(null).value ?: return
        this.infoCell.searchCondition.onNext(result)
    }

    // 取得結果一覧を再描画
    fun refreshList() {
        val currentList = this.listAdapter.currentItems
        // Re-sets the same items to redraw them; a new sort or filter needs updateList instead.
        this.listAdapter.setItems(currentList)
    }

    // 絞り込み条件をキャッシュへ保存
    fun applyRefinement(refinementCondition: ForeignStockHoldingSearchCondition) {
        // Neither the info cell nor the list is touched; the new condition takes effect only after
        // loadSearchCondition and updateList.
        this.cacheHolder.set(refinementCondition)
    }

    // リスト更新
    fun updateList() {
        val holdingResults = holdingResultsSubject.requireValue()

        val sections = mutableListOf<ForeignStockDataCellModel>()

        // 参照時の取得結果が0件
        val isResultsEmpty = holdingResults.isEmpty()
        // 売注文画面の場合
        val isOrderSellAction = actionTypeSubject.requireValue() == ActionType.ORDER_SELL

        // 売注文画面以外で、指標レイアウトが有効または取得結果が一件でもある場合に表示
        val showFilterUI = (isPriceLayoutShown || !isResultsEmpty) && !isOrderSellAction

        // 売注文画面の場合
        infoCell.showSellOrderMessage.onNext(isOrderSellAction && !isResultsEmpty) // 注文画面用メッセージ
        infoCell.showPriceLayout.onNext(showFilterUI) // 指標レイアウト
        infoCell.showPicker.onNext(!isResultsEmpty) // ソート用ピッカー

        // 取得結果がある場合、または指標レイアウトが表示される場合に追加
        if (!isResultsEmpty || showFilterUI) {
            // Example: from the sell-order screen with no results, showFilterUI is false, so no
            // info cell is added and the list holds at most the empty cell.
            sections += infoCell
        }

        if (isResultsEmpty) {
            // Emptyのメッセージ表示時のみEmptyCellを追加
            if (showEmptyMessageSubject.requireValue()) {
                // Id 1 is free because no holding cells exist in this branch.
                sections += ForeignStockEmptyCellModel(1, R.string.M0020)
            }
            this.listAdapter.setItems(sections)
            return
        } else {
            // ソート順に取得結果一覧を生成
            val filteredList = createSortedResults().mapIndexed { index, foreignStockHoldingResult ->
                ForeignStockHoldingCellModel(index + 1, foreignStockHoldingResult)
            }

            // 絞り込み適用
            val searchCondition = infoCell.searchCondition.requireValue()
            // Holding cell ids follow sort position from 1, so filtering can leave gaps in the
            // ids; the default condition keeps every cell.
            if (searchCondition.isDefault()) {
                sections.addAll(filteredList)
            } else {
                // 絞り込み条件の銘柄コードに一致するセルのみ残す
                val listWithoutNull = mutableListOf<ForeignStockHoldingCellModel>()

                filteredList.forEach { it ->
                    val code = searchCondition.foreignStockHoldingInfoList.map { it.code }
                    if (code.contains(it.data.code)) { // コードが一致するデータを追加
                        listWithoutNull.add(it)
                    }
                }
                if (listWithoutNull.isEmpty()) {
                    // This message is added whenever the filter leaves no cells, whatever
                    // showEmptyMessageSubject holds.
                    sections += ForeignStockEmptyCellModel(1, R.string.M0202)
                    this.listAdapter.setItems(sections)
                    return
                }
                sections.addAll(listWithoutNull)
            }
            this.listAdapter.setItems(sections)
        }
    }

    fun refresh() {
        // Only rebuilds the cells from the current subjects; no new results are loaded.
        updateList()
    }
}
