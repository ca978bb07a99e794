package jp.ne.alravel.sasanqua.view.screen.dialogs.foreignstockorder.action

import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.ForeignStockHoldingCellModel

/**
 * Sealed, so the receiver of the modal payload can match every case in a `when`. Each case carries
 * the cell the order targets. What the receiver (the foreign stock holding list) does with each:
 * BuyOrderAction opens the buy link, SellOrderAction opens the stock detail, and BothOrderAction
 * opens the sell order once the sellable amount is checked.
 */
sealed class ForeignStockOrderAction {
    class BuyOrderAction(val cellModel: ForeignStockHoldingCellModel) : ForeignStockOrderAction()
    class SellOrderAction(val cellModel: ForeignStockHoldingCellModel) : ForeignStockOrderAction()
    class BothOrderAction(val cellModel: ForeignStockHoldingCellModel) : ForeignStockOrderAction()
}
