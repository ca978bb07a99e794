/*
 * Returns an action event's target as a FollowCellModel, or null when the target has another type
 * or the identifier differs from eventId.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowCellModel
import simplex.laguna.ui.views.list.ActionCellEvent

class FollowSelector7(private val eventId: String) : (ActionCellEvent) -> FollowCellModel? {

    override fun invoke(event: ActionCellEvent): FollowCellModel? {
        return (event.target as? FollowCellModel).takeIf { event.identifier == eventId }
    }
}
