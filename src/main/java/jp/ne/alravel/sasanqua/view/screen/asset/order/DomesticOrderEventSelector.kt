package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.AssetDomesticOrderInquiryCellModel
import simplex.laguna.ui.views.list.ActionCellEvent

// Yields the domestic cell model of an event with the given id, otherwise null.
internal class DomesticOrderEventSelector(private val eventId: String) : Function1<ActionCellEvent, AssetDomesticOrderInquiryCellModel?> {

    override fun invoke(event: ActionCellEvent): AssetDomesticOrderInquiryCellModel? {
        // Read into a local val so the type check below can smart-cast it; event.target itself may
        // not smart-cast.
        val target = event.target

        // Both checks must pass: a domestic cell under another id yields null.
        return if (event.identifier == this.eventId && target is AssetDomesticOrderInquiryCellModel) {
            target
        }
        else {
            null
        }
    }
}
