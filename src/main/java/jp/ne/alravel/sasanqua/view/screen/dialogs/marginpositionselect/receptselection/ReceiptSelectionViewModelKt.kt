package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.BaseMarginHoldingSelectionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginPositionCellModel
import app.util.getLocalizedName
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional

fun ReceiptSelectionViewModel.stockNameObservable() = nameSubject.unwrapOptional()

fun ReceiptSelectionViewModel.displayExchange(
    context: Context
): Observable<String> = exchangeTypeSubject.mapOptional {
    it?.getLocalizedName(context)
}.unwrapOptional()

fun ReceiptSelectionViewModel.codeObservable() = codeSubject.unwrapOptional()

/**
 * Emits true while at least one trading regulation is listed.
 */
fun ReceiptSelectionViewModel.isRegulated() =
    tradingRegulations.map { it.isNotEmpty() }

/**
 * Emits true when no MarginPositionCellModel is selected; header cells are skipped, and an empty
 * list also gives true.
 */
fun ReceiptSelectionViewModel.notSelect() = cellModels.list.map { data ->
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
        this.cellModels.setItems(listOf<BaseMarginHoldingSelectionCellModel>(sortTitleCell, infoCell) + cellModels)
    } else {
        this.cellModels.setItems(cellModels)
    }
}
