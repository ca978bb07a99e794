package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.AssetForeignOrderInquiryCellModel
import simplex.laguna.ui.views.list.ActionCellEvent

// Yields the foreign cell model of an event with the given id, otherwise null.
internal class ForeignOrderEventSelector(private val eventId: String) : Function1<ActionCellEvent, AssetForeignOrderInquiryCellModel?> {

    override fun invoke(event: ActionCellEvent): AssetForeignOrderInquiryCellModel? {
        val target = event.target

        // Both must hold: a foreign target under another id, or a matching id with another target
        // type, yields null.
        return if (event.identifier == this.eventId && target is AssetForeignOrderInquiryCellModel) {
            target
        }
        else {
            null
        }
    }
}
