/*
 * The diff identity is one fixed string, so list diffing pairs any two statement cells and
 * compares their content by messageResId alone.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding

import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.MarginHoldingDataCellModel

class MarginHoldingStatementCellModel(val messageResId: Int) : MarginHoldingDataCellModel() {
    override fun isEqualsToObject(o1: Any): Boolean {
        if (this === o1) return true
        return (o1 as? MarginHoldingStatementCellModel)?.messageResId == messageResId
    }

    override val diffIdentifier: Any get() = "MarginHoldingStatementCellModel"
}
