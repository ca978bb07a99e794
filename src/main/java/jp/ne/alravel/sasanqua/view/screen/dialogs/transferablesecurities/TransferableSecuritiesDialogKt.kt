/*
 * Builds the row list for the transferable-securities dialog from the view model's state and
 * pushes it into itemList. buildListItems reads the selected tab, the latest result and that tab's
 * condition and sort type. It narrows the details by tab, then by transferability, then by stock
 * codes, then by collateral type. When emptyMessageEnabled is true, each stage that leaves nothing
 * ends the build with a message row; when it is false, only the tab header and any surviving
 * detail rows are produced. refreshItems and applySortType rebuild the list after state changes.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.CollateralType
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesForTab
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesProductType
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesSortType
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesDetailResult
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesRefinementCondition
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list.TransferableSecuritiesDetailItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list.TransferableSecuritiesEmptyItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list.TransferableSecuritiesListItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list.TransferableSecuritiesSortFilterItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list.sortByValue
import simplex.laguna.core.rx.requireValue

fun TransferableSecuritiesViewModel.buildListItems(): List<TransferableSecuritiesListItem> {
    // With no tab selected, not even the tab header is shown.
    val tab = this.selectedTab ?: return emptyList()
    val listItems = mutableListOf<TransferableSecuritiesListItem>().apply {

        // タブヘッダー
        add(tabSelector)

        // 詳細リスト
        val list = resultSubject.requireValue()?.details?.filterByTab(tab) ?: mutableListOf()

        // 該当する証券なし
        if (list.isEmpty() && emptyMessageEnabled.requireValue()) {
            val message = getNoSecuritiesRes(tab)
            add(TransferableSecuritiesEmptyItem(message))
            // Because apply is inline, this return leaves buildListItems itself and hands back the
            // list built so far: the tab header plus the message.
            return this
        }

        // 預り可能でない商品のみ
        val stocks = list.filter { it.isTransferable == true }
        // Details whose isTransferable is null count as not transferable, so a tab whose details
        // all lack the flag gets this message.
        if (stocks.isEmpty() && emptyMessageEnabled.requireValue()) {
            val message = getNotTransferableRes(tab)
            add(TransferableSecuritiesEmptyItem(message))
            return this
        }

        if (emptyMessageEnabled.requireValue()) {
            // ソート・絞込みヘッダー
            add(TransferableSecuritiesSortFilterItem(this@buildListItems.currentSortType, this@buildListItems.currentCondition))
        }

        // 商品絞込み
        val refinedStocks = stocks
            .filter { if (this@buildListItems.currentCondition.marginStockInfoList.isNotEmpty()) this@buildListItems.currentCondition.marginStockInfoList.map { it.code }.contains(it.code) else true }

        // 掛目絞込み
        val refinedWeightStocks = refinedStocks
            .filter { this@buildListItems.currentCondition.collateralType?.let { c -> it.collateralType == c } ?: true }

        // 絞り込みした結果、該当する証券なし
        if (refinedWeightStocks.isEmpty() && emptyMessageEnabled.requireValue()) {
            // Reached only after the code and collateral filters. For example, three transferable
            // details, a code list naming one of them and a collateral type that one lacks leave
            // zero rows and show this message.
            add(TransferableSecuritiesEmptyItem(R.string.M0202))
            return this
        }

        // 預り可能な商品をソートしてリスト表示
        refinedWeightStocks.map { TransferableSecuritiesDetailItem(it) }.run {
            // Sorting runs on the wrapped items after all filtering, using the current tab's sort
            // type.
            addAll(sortByValue(this@buildListItems.currentSortType))
        }
    }
    return listItems
}

fun getNotTransferableRes(selectedTab: TransferableSecuritiesForTab) =
        when (selectedTab) {
            TransferableSecuritiesForTab.DOMESTIC_STOCKS -> R.string.M0096
            TransferableSecuritiesForTab.DOMESTIC_INVESTMENTS -> R.string.M0097
            TransferableSecuritiesForTab.DOMESTIC_BONDS -> R.string.M0098
        }

fun getNoSecuritiesRes(selectedTab: TransferableSecuritiesForTab) =
        when (selectedTab) {
            TransferableSecuritiesForTab.DOMESTIC_STOCKS -> R.string.M0004
            TransferableSecuritiesForTab.DOMESTIC_INVESTMENTS -> R.string.M0019
            TransferableSecuritiesForTab.DOMESTIC_BONDS -> R.string.M0018
        }

fun TransferableSecuritiesViewModel.resetFilters() {

    // Each tab gets a fresh condition whose collateral type is PROTECT rather than the constructor
    // default; the shown rows change only on the next buildListItems call.
    stockCondition.onNext(TransferableSecuritiesRefinementCondition(collateralType = CollateralType.PROTECT))
    investmentCondition.onNext(TransferableSecuritiesRefinementCondition(collateralType = CollateralType.PROTECT))
    bondCondition.onNext(TransferableSecuritiesRefinementCondition(collateralType = CollateralType.PROTECT))
}

fun TransferableSecuritiesViewModel.showTabHeader() = itemList.setItems(listOf(tabSelector))

/**
 * The when is exhaustive over the three tabs, so a new tab needs a branch here and in both message
 * lookups above.
 */
fun List<TransferableSecuritiesDetailResult>.filterByTab(selectedTab: TransferableSecuritiesForTab) =
        this.filter { it.transferableSecuritiesProductType == (when (selectedTab) {
            TransferableSecuritiesForTab.DOMESTIC_STOCKS -> TransferableSecuritiesProductType.STOCKS
            TransferableSecuritiesForTab.DOMESTIC_INVESTMENTS -> TransferableSecuritiesProductType.INVESTMENTS
            TransferableSecuritiesForTab.DOMESTIC_BONDS -> TransferableSecuritiesProductType.BONDS
        }) }

fun TransferableSecuritiesViewModel.refreshItems() {
    itemList.setItems(buildListItems())
}

fun TransferableSecuritiesViewModel.applySortType(sortType: TransferableSecuritiesSortType) {
    // With no tab selected, currentSortModel is null, so the selection is skipped and the rebuild
    // yields an empty list.
    currentSortModel?.selectItem(sortType, true)
    refreshItems()
}
