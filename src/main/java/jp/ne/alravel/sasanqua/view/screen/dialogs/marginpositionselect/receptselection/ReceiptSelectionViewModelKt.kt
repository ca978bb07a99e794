package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.BaseMarginHoldingSelectionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginPositionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.hasOrderEnabledAmount
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.withSelected
import app.util.getLocalizedName
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional

fun ReceiptSelectionViewModel.stockNameObservable() = nameSubject.unwrapOptional()

fun ReceiptSelectionViewModel.displayExchange(
    context: Context
): Observable<String> = exchangeTypeSubject.mapOptional {
    it?.getLocalizedName(context)
}.unwrapOptional()

fun ReceiptSelectionViewModel.exchangeTextObservable(context: Context) = displayExchange(context)

fun ReceiptSelectionViewModel.codeObservable() = codeSubject.unwrapOptional()

/**
 * Emits true while at least one trading regulation is listed.
 */
fun ReceiptSelectionViewModel.isRegulated() =
    tradingRegulations.map { it.isNotEmpty() }

fun ReceiptSelectionViewModel.isRegulatedObservable() = isRegulated()

/**
 * Emits true when no MarginPositionCellModel is selected; header cells are skipped, and an empty
 * list also gives true.
 */
fun ReceiptSelectionViewModel.notSelect() = cellModelList.list.map { data ->
    data.mapNotNull { it as? MarginPositionCellModel }.all {
        !it.isSelected
    }
}

// The sort and statement header cells are only shown when there are positions to list.
fun ReceiptSelectionViewModel.setCellModels(
    cellModels: List<MarginPositionCellModel>
) {
    if (cellModels.size > 0) {
        // Sort title comes first, then the statement cell, then the positions.
        this.cellModelList.setItems(listOf<BaseMarginHoldingSelectionCellModel>(sortTitleCell, infoCell) + cellModels)
    } else {
        this.cellModelList.setItems(cellModels)
    }
}

/** The position rows now listed, header cells left out. */
fun ReceiptSelectionViewModel.positionCells(): List<MarginPositionCellModel> =
    cellModelList.currentItems.filterIsInstance<MarginPositionCellModel>()

/**
 * A tap on a position: it becomes the only selected row, or is cleared when it was selected.
 * Rows without an orderable amount cannot be selected.
 */
fun ReceiptSelectionViewModel.selectCell(cell: MarginPositionCellModel) {
    if (!cell.hasOrderEnabledAmount()) return
    val select = !cell.isSelected
    setCellModels(positionCells().map {
        it.withSelected(select && it.positionId == cell.positionId)
    })
}
