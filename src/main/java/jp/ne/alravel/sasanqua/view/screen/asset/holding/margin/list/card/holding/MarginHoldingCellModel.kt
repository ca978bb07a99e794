/*
 * A holding-cell model that reuses the type model's button and diff rules for the same position.
 * It adds the action key raised when the expenses detail should open.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import jp.ne.alravel.sasanqua.models.MarginPositionResult
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.MarginHoldingTypeCellModel

class MarginHoldingCellModel(override val data: MarginPositionResult) : MarginHoldingTypeCellModel(data) {

    companion object {
        // Actions
        const val OPEN_EXPENSES_DETAIL: String = "MarginHoldingOpenExpensesDetail"
    }
}
