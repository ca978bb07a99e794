/*
 * Extension functions that turn SettlementSelectionViewModel's subjects into display streams and
 * that fill or read its cell list. setCellModels puts the sort title, the message and an
 * all-select summary ahead of the position rows. positionCells, selectedPositionIds and
 * selectedTotal read only the position rows back from the current items.
 */
@file:JvmName("SettlementSelectionViewModelKt")

package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.settlementselection

import android.content.Context
import app.util.getLocalizedName
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginPositionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginSelectionAllSelectCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.hasOrderEnabledAmount
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional

/**
 * 銘柄コードを抽出した Observable を取得する。
 */
fun SettlementSelectionViewModel.observeSelectedCode(): Observable<String> {
    return selectedCode.unwrapOptional()
}

/**
 * 取引所の表示名の Observable を取得する。
 */
fun SettlementSelectionViewModel.displayExchange(context: Context): Observable<String> {
    // A null from getLocalizedName becomes an empty optional, the same as when no exchange is
    // selected.
    return selectedExchange.mapOptional {
        it?.getLocalizedName(context)
    }.unwrapOptional()
}

/**
 * 銘柄名称を抽出した Observable を取得する。
 */
fun SettlementSelectionViewModel.observeSelectedName(): Observable<String> {
    return selectedName.unwrapOptional()
}

/**
 * 取引規制銘柄であるかを判定した Observable を取得する。
 */
fun SettlementSelectionViewModel.isRegulated(): Observable<Boolean> {
    // Any non-empty regulation list counts as regulated. Because the subject starts with an empty
    // list, the first emission is false.
    return tradingRegulations.map { it.isNotEmpty() }
}

/**
 * 建玉セルが一つも選択されていないかを判定した Observable を取得する。
 */
fun SettlementSelectionViewModel.notSelect(): Observable<Boolean> {
    // Header and summary cells are filtered out. With no position rows, all() on the empty list is
    // true.
    return cellList.list.map { data ->
        data.filterIsInstance<MarginPositionCellModel>().all {
            !it.isSelected
        }
    }
}

fun SettlementSelectionViewModel.setCellModels(cellModels: List<MarginPositionCellModel>) {
    if (cellModels.size <= 0) {
        this.cellList.setItems(cellModels)
    }
    else {
        // The summary cell is built from the rows' state at the time of this call.
        this.cellList.setItems(listOf(
                sortTitleCell,
                messageCell,
                cellModels.summarizeCellModels()
            ) + cellModels)
    }
}

/** The position rows now listed, header cells left out. */
fun SettlementSelectionViewModel.positionCells(): List<MarginPositionCellModel> =
    cellList.currentItems.filterIsInstance<MarginPositionCellModel>()

/** 銘柄の価格情報の購読キー ("<code>/<market code>")。 */
val SettlementSelectionViewModel.selectionKey: String? get() = selectedCodeWithMarket()

fun SettlementSelectionViewModel.observeRegulated(): Observable<Boolean> = isRegulated()

/**
 * 全選択セルのデータを算出する。
 */
private fun List<MarginPositionCellModel>.summarizeCellModels(): MarginSelectionAllSelectCellModel {
    val checked = any { it.isSelected == true }
    // Ten rows with an order-enabled amount give false; eleven give true.
    val exceeded = count { it.hasOrderEnabledAmount() == true } > 10
    return MarginSelectionAllSelectCellModel(checked, exceeded)
}


/**
 * 選択済み注文IDリストを取得する。
 */
fun SettlementSelectionViewModel.selectedPositionIds(): List<String> {
    // Selected rows without a positionId are dropped, so the result can be shorter than the number
    // of selected rows.
    return positionCells()
        .filter { it.isSelected }
        .mapNotNull { it.positionId }
}

/**
 * 選択済み約定金額の合計を返す。
 *
 * @return 合計約定金額
 */
fun SettlementSelectionViewModel.selectedTotal() : Long {
    // A null amount adds 0. For example, selected rows with 1000, null and 500 sum to 1500.
    return positionCells()
        .filter { it.isSelected }
        .sumOf { it.orderEnableAmount ?: 0L }
}
