/*
 * Base row model wrapping one Follow; rows are identified by id or created time and equal only
 * when identical.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import jp.ne.alravel.sasanqua.models.Follow
import simplex.laguna.ui.views.list.DiffableModel

abstract class FollowCellModel(val follow: Follow) : DiffableModel {

    override val diffIdentifier: Any
        get() = follow.id ?: follow.createdTime ?: "FollowCellModel"

    override fun isEqualsToObject(o1: Any): Boolean = this === o1
}
