/*
 * Maps an action cell event to its FollowCellModel target only when event.identifier equals
 * eventId; any other identifier or target type gives null.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowCellModel
import simplex.laguna.ui.views.list.ActionCellEvent

class FollowSelector8(private val eventId: String) : (ActionCellEvent) -> FollowCellModel? {

    override fun invoke(event: ActionCellEvent): FollowCellModel? {
        return (event.target as? FollowCellModel).takeIf { event.identifier == eventId }
    }
}
