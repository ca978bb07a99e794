/*
 * Pairs the holding the user picked with the order they chose, buy, sell or switch, so the modal
 * can return both as one payload.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.domesticinvestmentorder.action

import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.InvestmentHoldingCellModel

sealed class InvestmentAction {

    class BuyAction(val cellModel: InvestmentHoldingCellModel) : InvestmentAction()
    class SellAction(val cellModel: InvestmentHoldingCellModel) : InvestmentAction()
    class SwitchAction(val cellModel: InvestmentHoldingCellModel) : InvestmentAction()
}
