/*
 * Extracts the DomesticStockTradeDecisionArticleFollowCellModel from an ActionCellEvent when the
 * event's identifier equals eventId.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockTradeDecisionArticleFollowCellModel
import simplex.laguna.ui.views.list.ActionCellEvent

class TradeDecisionArticleFilter(private val eventId: String) : (ActionCellEvent) -> DomesticStockTradeDecisionArticleFollowCellModel? {
    override fun invoke(event: ActionCellEvent): DomesticStockTradeDecisionArticleFollowCellModel? {
        val target = event.target
        // Any other identifier, or a target of another type, gives null rather than an error.
        return if (event.identifier == eventId && target is DomesticStockTradeDecisionArticleFollowCellModel) target else null
    }
}
