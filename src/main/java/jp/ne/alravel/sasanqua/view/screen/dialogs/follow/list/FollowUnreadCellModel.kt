/*
 * Unread divider row; wraps a fresh empty Follow and diffs under one constant identifier.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import jp.ne.alravel.sasanqua.models.Follow

//既読
class FollowUnreadCellModel(follow: Follow) : FollowCellModel(Follow()) {

    override val diffIdentifier: Any
        get() = "FollowUnreadCellModel"
}
