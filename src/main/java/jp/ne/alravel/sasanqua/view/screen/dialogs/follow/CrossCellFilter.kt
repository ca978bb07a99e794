/*
 * Narrows a list ActionCellEvent to its DomesticStockCrossCellModel target, or to null.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockCrossCellModel
import simplex.laguna.ui.views.list.ActionCellEvent

class CrossCellFilter(private val eventId: String) : (ActionCellEvent) -> DomesticStockCrossCellModel? {
    override fun invoke(event: ActionCellEvent): DomesticStockCrossCellModel? {
        val target = event.target
        // Both checks must hold, so a matching identifier on another cell type still yields null.
        return if (event.identifier == eventId && target is DomesticStockCrossCellModel) target else null
    }
}
