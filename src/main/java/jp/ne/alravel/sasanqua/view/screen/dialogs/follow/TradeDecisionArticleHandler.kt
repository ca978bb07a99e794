/*
 * Hands a non-null trade decision article cell to the presenter's
 * navigateDomesticStockTradeDecisionArticle; a null cell is dropped and no call is made.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticStockTradeDecisionArticleFollowCellModel

class TradeDecisionArticleHandler(private val presenter: FollowPresenter) : (DomesticStockTradeDecisionArticleFollowCellModel?) -> Unit {
    override fun invoke(cell: DomesticStockTradeDecisionArticleFollowCellModel?) {
        if (cell != null) {
            presenter.navigateDomesticStockTradeDecisionArticle(cell)
        }
    }
}
