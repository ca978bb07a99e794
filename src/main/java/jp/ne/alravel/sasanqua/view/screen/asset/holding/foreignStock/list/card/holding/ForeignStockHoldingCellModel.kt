/*
 * Holds one foreign stock holding result as a row model whose diff identity is its row index.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding

import jp.ne.alravel.sasanqua.models.ForeignStockHoldingResult
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.ForeignStockDataCellModel

class ForeignStockHoldingCellModel(rowIndex: Int, val data: ForeignStockHoldingResult) :
    ForeignStockDataCellModel(rowIndex) {
    override val diffIdentifier: Int get() {
        return rowIndex
    }

    /**
     * Uses reference equality, so a new instance carrying identical data still counts as different
     * content.
     */
    override fun isEqualsToObject(other: Any): Boolean {
        return this === other
    }
}
