/*
 * Placeholder row for no follows, with an empty Follow and a fixed identifier.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import jp.ne.alravel.sasanqua.models.Follow

//フォローなし
class FollowEmptyCellModel : FollowCellModel(Follow()) {

    override val diffIdentifier: Any
        get() = "FollowEmptyCellModel"
}
