/*
 * Marks the tapped position as the only selected cell in the presenter's view model, provided that
 * position has an order-enabled amount. Every cell is rebuilt with a selected flag, and the new
 * list replaces the old one.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginPositionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.hasOrderEnabledAmount
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.withSelected

private fun DeliverySelectionPresenter.onModelSelected(selectedCellModel: MarginPositionCellModel) {
    // A cell without an orderable amount is ignored, so the current selection stays as it was.
    if (!selectedCellModel.hasOrderEnabledAmount()) return
    val list = accessViewModel()
            .positionCells()
            .map {
                // Cells are matched by positionId, so with cells A, B and C and B tapped, the
                // flags become false, true and false.
                when (it.positionId == selectedCellModel.positionId) {
                    true -> it.withSelected(true)
                    false -> it.withSelected(false)
                }
            }
    accessViewModel().setCellModels(list)
}
