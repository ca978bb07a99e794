/*
 * Turns the order lists held by AssetOrderInquiryViewModel into the rows of the order inquiry
 * screen, one tab at a time. Raw orders are first mapped to item models. Domestic stock orders are
 * split from margin orders by trade type, while foreign and fund orders are wrapped one to one.
 * refreshOrderList reads the selected tab and runs the matching private builder. That builder
 * applies filters and comparators taken from the first conditions row and hands the rows to
 * orderList through update. getAvailableHoldingTypes and observeListVisible decide which tabs
 * exist and whether a tab's list is shown, from view-model flags and application properties.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.view.screen.asset.order.list.refinement.empty.AssetOrderRefinementEmptyItem as EmptyItemModel
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.ForcibleExecutionType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.models.ForeignStockOrderStateResult
import jp.ne.alravel.sasanqua.models.InvestmentOrder
import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import jp.ne.alravel.sasanqua.models.getDomesticInvestmentRefinementCondition
import jp.ne.alravel.sasanqua.models.getDomesticMarginRefinementCondition
import jp.ne.alravel.sasanqua.models.getDomesticStockRefinementCondition
import jp.ne.alravel.sasanqua.models.getForeignStockRefinementCondition
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.AssetOrderInquiryItem
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryStockConditionsViewModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.DomesticOrderConditions
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.ForeignOrderConditions
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.MarginOrderConditions
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.DomesticOrderItem
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.ForcibleExecutionDomesticOrderItem
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domesticinvestment.DomesticInvestmentOrderItem
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.ForeignOrderInquiryCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.help.AssetDomesticInvestmentOrderInquiryHelpCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.help.AssetForeignOrderInquiryHelpCellModel
import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.requireValue
import app.mapping.enums.comparatorsFor as domesticInvestmentComparators
import app.mapping.enums.comparatorsFor as domesticStockComparators
import app.mapping.enums.sortComparators as foreignStockComparators
import app.mapping.enums.sortComparators as marginStockComparators

/**
 * 国内国株の注文照会用のオブジェクトを生成します。
 */
private fun AssetOrderInquiryViewModel.buildDomesticStockList(): List<AssetOrderInquiryItem> {
    // With no orders at all the result is empty, so neither the conditions rows nor the
    // placeholder appear. Only when orders exist but every one is filtered out does the list show
    // the conditions followed by one EmptyItemModel.
    return when {
        domesticOrders.items.isEmpty() -> {
            domesticOrders.items
        }
        else -> {
            // domesticConditions must not be empty and its first element must be a
            // DomesticOrderConditions, otherwise first() or the cast throws. That single row
            // supplies both the refinement condition and the sort type.
            val condition = domesticConditions.first() as DomesticOrderConditions
            // Filters come from the condition's current value, and comparators come from the
            // selected sort type, or an empty comparator list when none is selected. Example: with
            // conditions [C] and three orders of which none pass the filter, the result is [C,
            // EmptyItemModel]; if two pass, it is C followed by the two built items.
            domesticOrders
                .setFilters(condition.conditionSubject.requireValue().getDomesticStockRefinementCondition())
                .setComparators(condition.sortTypeSubject.currentOptionalValue()?.domesticStockComparators() ?: emptyList())
                .build()
                .let { if (it.isEmpty()) (domesticConditions + listOf(EmptyItemModel())) else (domesticConditions + it) }
        }
    }
}

/**
 * 海外株の注文照会用のオブジェクトを生成します。
 * 条件の後ろにヘルプ用のセルを表示させます。
 */
private fun AssetOrderInquiryViewModel.buildForeignStockList(): List<AssetOrderInquiryItem> {
    // No orders gives an empty list, so the conditions and the help cell stay hidden.
    return when {
        foreignOrders.items.isEmpty() -> {
            emptyList<AssetOrderInquiryItem>()
        }
        else -> {
            val condition = foreignConditions.first() as ForeignOrderConditions
            foreignOrders
                .setFilters(condition.conditionSubject.requireValue().getForeignStockRefinementCondition())
                .setComparators(condition.sortTypeSubject.currentOptionalValue()?.foreignStockComparators() ?: emptyList())
                .build()
                .let {
                    when {
                        // The help cell always sits between the conditions and either the built
                        // items or the single EmptyItemModel, for example [C, help,
                        // EmptyItemModel] when the filter leaves nothing.
                        it.isEmpty() -> {
                            (foreignConditions +
                                    listOf(AssetForeignOrderInquiryHelpCellModel()) +
                                    listOf(EmptyItemModel()))
                        }
                        else -> {
                            (foreignConditions +
                                    listOf(AssetForeignOrderInquiryHelpCellModel()) +
                                    it)
                        }
                    }
                }
        }
    }
}

/**
 * 信用建玉の注文照会用のオブジェクトを生成します。
 */
private fun AssetOrderInquiryViewModel.buildMarginStockList(): List<AssetOrderInquiryItem> {
    // Same shape as the domestic stock builder: no orders yields the empty items, and everything
    // filtered out yields the conditions plus EmptyItemModel.
    return when {
        marginOrders.items.isEmpty() -> {
            marginOrders.items
        }
        else -> {
            val condition = marginConditions.first() as MarginOrderConditions
            // marginStockComparators and foreignStockComparators are both import aliases of
            // sortComparators, while the domestic stock and fund builders use comparatorsFor under
            // two aliases.
            marginOrders
                .setFilters(condition.conditionSubject.requireValue().getDomesticMarginRefinementCondition())
                .setComparators(condition.sortTypeSubject.currentOptionalValue()?.marginStockComparators() ?: emptyList())
                .build()
                .let { if (it.isEmpty()) (marginConditions + listOf(EmptyItemModel())) else (marginConditions + it) }
        }
    }
}

/**
 * 国内投資信託の注文照会用のオブジェクトを生成します。
 * 条件の後ろにヘルプ用のセルを表示させます。
 */
private fun AssetOrderInquiryViewModel.buildDomesticInvestmentList(): List<AssetOrderInquiryItem> {

    return when {
        domesticInvestmentOrders.items.isEmpty() -> {
            emptyList<AssetOrderInquiryItem>()
        }
        else -> {

            // Here the first conditions row is an AssetOrderInquiryStockConditionsViewModel, read
            // through searchCondition and sortType instead of conditionSubject and
            // sortTypeSubject. An empty conditions list, or a first row of another type, throws.
            val condition = domesticInvestmentConditions.first() as AssetOrderInquiryStockConditionsViewModel

            domesticInvestmentOrders
                .setFilters(condition.searchCondition.requireValue().getDomesticInvestmentRefinementCondition())
                .setComparators(condition.sortType.currentOptionalValue()?.domesticInvestmentComparators() ?: emptyList())
                .build()
                .let {
                    when {
                        it.isEmpty() -> {
                            (domesticInvestmentConditions +
                                    listOf(AssetDomesticInvestmentOrderInquiryHelpCellModel()) +
                                    listOf(EmptyItemModel()))
                        }
                        else -> {
                            (domesticInvestmentConditions +
                                    listOf(AssetDomesticInvestmentOrderInquiryHelpCellModel()) +
                                    it)
                        }
                    }
                }
        }
    }
}

/**
 * 投資信託の注文一覧を表示用のオブジェクトに変換します。
 */
fun List<InvestmentOrder>.toDomesticInvestmentOrderItems(): List<DomesticInvestmentOrderItem> {
    // Each order becomes exactly one DomesticInvestmentOrderItem, keeping input order; an empty
    // input gives an empty list.
    return when {
        isEmpty() -> {
            emptyList()
        }
        else -> {
            map { DomesticInvestmentOrderItem(it) }
        }
    }
}

/**
 * 海外株の注文一覧を表示用のオブジェクトに変換します。
 */
fun List<ForeignStockOrderStateResult>.toForeignOrderItems(): List<ForeignOrderInquiryCellModel> {
    // Each order becomes exactly one ForeignOrderInquiryCellModel, keeping input order.
    return when {
        isEmpty() -> {
            emptyList()
        }
        else -> {
            map { ForeignOrderInquiryCellModel(it) }
        }
    }
}

/**
 * 信用取引以外の国内株の注文を表示用のオブジェクトに変換します。
 * 取引種別がない注文は信用取引として扱い、除外します。
 */
fun List<StockOrderStateResult>.toDomesticStockOrderItems(): List<DomesticOrderItem> {
    if (isEmpty()) {
        return emptyList()
    }
    // Orders whose trade type is in this list belong to the margin tab and are dropped here;
    // toMarginOrderItems keeps exactly these.
    val marginTradeTypes = listOf(
        TradeType.MARGIN_NEW_ORDER_BUY, TradeType.MARGIN_NEW_ORDER_SELL,
        TradeType.MARGIN_CLOSE_ORDER_BUY, TradeType.MARGIN_CLOSE_ORDER_SELL,
        TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT, TradeType.MARGIN_CLOSE_ORDER_SPOT_DELIVERY
    )
    // A missing trade type is replaced by MARGIN_NEW_ORDER_BUY, so it counts as margin and is
    // dropped. toMarginOrderItems substitutes STOCK_ORDER_BUY instead, so an order without a trade
    // type appears on neither tab. Example: [STOCK_ORDER_BUY, MARGIN_NEW_ORDER_SELL, null] yields
    // one item here and one in the margin list.
    return mutableListOf<DomesticOrderItem>().also { items ->
        filter { !marginTradeTypes.contains(it.tradeType ?: TradeType.MARGIN_NEW_ORDER_BUY) }
            .forEach {
                // Any forcible execution type other than null or NORMAL gets the
                // ForcibleExecutionDomesticOrderItem subtype; the remaining orders become plain
                // DomesticOrderItem, and input order is kept.
                if (it.forcibleExecutionType != null && it.forcibleExecutionType != ForcibleExecutionType.NORMAL) {
                    items.add(ForcibleExecutionDomesticOrderItem(it))
                } else {
                    items.add(DomesticOrderItem(it))
                }
            }
    }
}

/**
 * 信用取引の注文を表示用のオブジェクトに変換します。
 * 取引種別がない注文は現物取引として扱い、除外します。
 */
fun List<StockOrderStateResult>.toMarginOrderItems(): List<DomesticOrderItem> {
    if (isEmpty()) {
        return emptyList()
    }
    val marginTradeTypes = listOf(
        TradeType.MARGIN_NEW_ORDER_BUY, TradeType.MARGIN_NEW_ORDER_SELL,
        TradeType.MARGIN_CLOSE_ORDER_BUY, TradeType.MARGIN_CLOSE_ORDER_SELL,
        TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT, TradeType.MARGIN_CLOSE_ORDER_SPOT_DELIVERY
    )
    // Only trade types in marginTradeTypes survive. A null trade type falls back to
    // STOCK_ORDER_BUY, which is not in the list, so such orders are excluded.
    return mutableListOf<DomesticOrderItem>().also { items ->
        filter { marginTradeTypes.contains(it.tradeType ?: TradeType.STOCK_ORDER_BUY) }
            .forEach {
                // Same forcible-execution split as the domestic conversion, so both tabs produce
                // the same two item types.
                if (it.forcibleExecutionType != null && it.forcibleExecutionType != ForcibleExecutionType.NORMAL) {
                    items.add(ForcibleExecutionDomesticOrderItem(it))
                } else {
                    items.add(DomesticOrderItem(it))
                }
            }
    }
}

/**
 * 照会可能な資産保有状態の一覧を取得します。
 * @receiver 注文照会画面のViewModel
 * @return 注文照会可能な資産保有状態の一覧を取得します。
 */
fun AssetOrderInquiryViewModel.getAvailableHoldingTypes() : List<CyveTraType> {

    // Types are only added while isLoading is true; otherwise the returned list is empty. The list
    // keeps insertion order: JAPANESE_STOCK first, then MARGIN_POSITION, FOREIGN_STOCK and
    // DOMESTIC_FUND as their conditions allow.
    return mutableListOf<CyveTraType>().also { types ->

        if (isLoading) {

            types.add(CyveTraType.JAPANESE_STOCK)

            if (applicationPropertyRepository.marginPositionEnabled().value) {
                types.add(CyveTraType.MARGIN_POSITION)
            }

            // Foreign stock needs both the application property and isForeignHelpVisible, whereas
            // DOMESTIC_FUND below depends only on isSearchEnabled.
            if (applicationPropertyRepository.foreignStockEnabled().value && isForeignHelpVisible) {
                types.add(CyveTraType.FOREIGN_STOCK)
            }

            if (isSearchEnabled) {
                types.add(CyveTraType.DOMESTIC_FUND)
            }
        }
    }
}

/**
 * 注文一覧が表示されているかを取得します。
 * @return 選択中のタブの注文一覧を表示する場合はtrue、それ以外はfalse。
 */
fun AssetOrderInquiryViewModel.observeListVisible() : Observable<Boolean> =
    tabViewModel
        .observeSelectedType()
        .map {
            // The flags and properties are read again on every tab emission, not captured once,
            // and any tab type without its own branch maps to false. For example, selecting
            // MARGIN_POSITION with isEmpty true but margin positions disabled emits false.
            return@map when (it.value) {
                CyveTraType.JAPANESE_STOCK -> isEmpty
                CyveTraType.FOREIGN_STOCK -> isSortable && applicationPropertyRepository.foreignStockEnabled().value
                CyveTraType.MARGIN_POSITION -> isEmpty && applicationPropertyRepository.marginPositionEnabled().value
                CyveTraType.DOMESTIC_FUND -> isSearchEnabled
                else -> false
            }
        }

/**
 * 現在選択中のタブの種類に従い、表示させる注文一覧を更新します。
 * @receiver 注文一覧表示画面のViewModel
 */
fun AssetOrderInquiryViewModel.refreshOrderList() =
    when (tabViewModel.selectedType()) {
        // selectedType() returns null when there are no items or no valid selected index. That
        // falls into the else branch and leaves orderList unchanged; each other branch rebuilds
        // the whole list for that tab.
        CyveTraType.JAPANESE_STOCK -> { orderList.update(buildDomesticStockList()) }
        CyveTraType.FOREIGN_STOCK -> { orderList.update(buildForeignStockList()) }
        CyveTraType.MARGIN_POSITION -> { orderList.update(buildMarginStockList()) }
        CyveTraType.DOMESTIC_FUND -> { orderList.update(buildDomesticInvestmentList()) }
        else -> { }
    }

/** [refreshOrderList] in the call form the modal order inquiry uses. */
@JvmName("refreshOrderListOf")
fun refreshOrderList(vm: AssetOrderInquiryViewModel) = vm.refreshOrderList()

/** Whether the list of the selected tab is shown; the list and the unauthorized message take turns. */
fun AssetOrderInquiryViewModel.isListVisible(): Observable<Boolean> = observeListVisible()

/** The selected tab, or null before the tabs are set. */
fun EnumSelectViewModel<CyveTraType>.selectedType(): CyveTraType? = itemList.value?.getOrNull(selectedIndex.value ?: -1)

/** The selected tab, emitted on each change. */
fun EnumSelectViewModel<CyveTraType>.observeSelectedType(): Observable<RxOptional<CyveTraType>> = selectedItem
/**
 * Returns the same selectedItem stream as observeSelectedType.
 */
fun EnumSelectViewModel<CyveTraType>.observeSelectedValue(): Observable<RxOptional<CyveTraType>> = selectedItem

/**
 * Every builder result reaches the list view model through this call to setItems.
 */
private fun SectionedBindingListViewModel<AssetOrderInquiryItem>.update(list: List<AssetOrderInquiryItem>) = setItems(list)
