/*
 * Row model holding a message id, which is also its diff key; content equality is inherited
 * identity.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.empty

import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.InvestmentHoldingDataCellModel

class InvestmentHoldingEmptyCellModel(

    val emptyMessageId: Int
) : InvestmentHoldingDataCellModel() {
    override val diffIdentifier: Any
        get() = emptyMessageId
}
