/*
 * Narrows an action cell event to its DomesticStockCrossCellModel target. It returns null when the
 * identifier is not eventId or when the target is some other type.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockCrossCellModel
import simplex.laguna.ui.views.list.ActionCellEvent

class StockSelector9(private val eventId: String) :
    (ActionCellEvent) -> DomesticStockCrossCellModel? {

    override fun invoke(event: ActionCellEvent): DomesticStockCrossCellModel? {
        return (event.target as? DomesticStockCrossCellModel).takeIf { event.identifier == eventId }
    }
}
