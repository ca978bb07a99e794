/*
 * Picks out a foreign order cell model from a list action event without checking the event
 * identifier, so an action of any kind on such a cell matches.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.AssetForeignOrderInquiryCellModel
import simplex.laguna.ui.views.list.ActionCellEvent

// Yields the foreign cell model of any event, otherwise null.
internal object ForeignOrderSelector : Function1<ActionCellEvent, AssetForeignOrderInquiryCellModel?> {

    override fun invoke(event: ActionCellEvent): AssetForeignOrderInquiryCellModel? {
        // Copying target into a local lets the is-check smart-cast it to the foreign cell model.
        val target = event.target

        return if (target is AssetForeignOrderInquiryCellModel) {
            target
        }
        else {
            null
        }
    }
}
