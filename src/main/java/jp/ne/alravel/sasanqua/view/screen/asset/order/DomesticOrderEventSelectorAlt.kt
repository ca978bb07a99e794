package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.AssetDomesticOrderInquiryCellModel
import simplex.laguna.ui.views.list.ActionCellEvent

// Yields the domestic cell model of an event with the given id, otherwise null.
internal class DomesticOrderEventSelectorAlt(private val eventId: String) : Function1<ActionCellEvent, AssetDomesticOrderInquiryCellModel?> {

    override fun invoke(event: ActionCellEvent): AssetDomesticOrderInquiryCellModel? {
        // A local copy lets the `is` check smart-cast the value returned below.
        val target = event.target

        // A matching id with a non-domestic target, or a domestic target under another id, yields
        // null.
        return if (event.identifier == this.eventId && target is AssetDomesticOrderInquiryCellModel) {
            target
        }
        else {
            null
        }
    }
}
