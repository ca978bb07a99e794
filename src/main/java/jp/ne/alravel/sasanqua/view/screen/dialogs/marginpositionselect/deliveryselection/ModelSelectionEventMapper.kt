/*
 * Turns a list action event into the margin position cell model it targets, or into null if the
 * target is anything else.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginPositionCellModel

import simplex.laguna.ui.views.list.ActionCellEvent

object ModelSelectionEventMapper : (ActionCellEvent) -> MarginPositionCellModel? {
    override fun invoke(event: ActionCellEvent): MarginPositionCellModel? {
        // The safe cast gives null when the target is null or is another cell type.
        return event.target as? MarginPositionCellModel
    }
}
