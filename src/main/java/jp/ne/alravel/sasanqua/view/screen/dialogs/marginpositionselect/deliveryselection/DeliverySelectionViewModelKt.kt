package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginPositionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.hasOrderEnabledAmount
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.withSelected
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional
import app.util.getLocalizedName

val DeliverySelectionViewModel.nameObservable: Observable<String>
    get() = nameSubject.unwrapOptional()

fun DeliverySelectionViewModel.displayExchange(context: Context): Observable<String> =
    exchangeTypeSubject.mapOptional {
        it?.getLocalizedName(context)
    }.unwrapOptional()

val DeliverySelectionViewModel.codeObservable: Observable<String>
    get() = codeSubject.unwrapOptional()

/**
 * Any trading regulation present counts as regulated; an empty list means none.
 */
val DeliverySelectionViewModel.isRegulated: Observable<Boolean>
    get() = tradingRegulations.map { it.isNotEmpty() }

// True while no position cell in the list is selected
val DeliverySelectionViewModel.notSelect: Observable<Boolean>
    get() = cellModels.list.map { data ->
        val cells = data.filterIsInstance<MarginPositionCellModel>()
        if (cells.isEmpty()) true else cells.none { it.isSelected }
    }

/** The position rows now listed, header cells left out. */
fun DeliverySelectionViewModel.positionCells(): List<MarginPositionCellModel> =
    cellModels.currentItems.filterIsInstance<MarginPositionCellModel>()

/**
 * A tap on a position: it becomes the only selected row, or is cleared when it was selected.
 * Rows without an orderable amount cannot be selected.
 */
fun DeliverySelectionViewModel.selectCell(cell: MarginPositionCellModel) {
    if (!cell.hasOrderEnabledAmount()) return
    val select = !cell.isSelected
    setCellModels(positionCells().map {
        it.withSelected(select && it.positionId == cell.positionId)
    })
}

fun DeliverySelectionViewModel.setCellModels(cellModels: List<MarginPositionCellModel>) {
    if (cellModels.size <= 0) {
        this.cellModels.setItems(cellModels)
    } else {
        // Sort and statement header rows are added only when positions exist; an empty result
        // shows an empty list with no headers.
        this.cellModels.setItems(listOf(sortCellModel, statementCellModel) + cellModels)
    }
}
