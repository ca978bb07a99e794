/*
 * Yields the FollowCellModel target of an ActionCellEvent whose identifier equals eventId; any
 * other identifier or target type yields null.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowCellModel
import simplex.laguna.ui.views.list.ActionCellEvent

class FollowSelectedFilter(private val eventId: String) : (ActionCellEvent) -> FollowCellModel? {
    override fun invoke(event: ActionCellEvent): FollowCellModel? {
        val target = event.target
        return if (event.identifier == eventId && target is FollowCellModel) target else null
    }
}
