/*
 * Trade decision article row model; its diff identity is the follow id, else created time, else a
 * constant string.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import jp.ne.alravel.sasanqua.models.Follow

class DomesticStockTradeDecisionArticleFollowCellModel(follow: Follow) : FollowCellModel(follow) {

    override val diffIdentifier: Any
        get() = follow.id ?: follow.createdTime ?: "DomesticStockTradeDecisionArticleFollowCellModel"
}
