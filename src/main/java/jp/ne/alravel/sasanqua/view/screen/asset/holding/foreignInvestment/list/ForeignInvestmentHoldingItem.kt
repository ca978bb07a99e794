/*
 * Wraps one ForeignInvestmentPositionResult as a row model for the binding list.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment.list

import jp.ne.alravel.sasanqua.models.ForeignInvestmentPositionResult
import simplex.laguna.ui.views.list.BindingListItemModel

class ForeignInvestmentHoldingItem(
        val data: ForeignInvestmentPositionResult
) : BindingListItemModel {

    /**
     * Rows with the same name and deposit type share one diff key, formed as name, ":", deposit
     * type.
     */
    override val diffIdentifier: Any get() {
        return data.name.plus(":").plus(data.depositType)
    }

    override fun isEqualsToObject(o1: Any): Boolean {
        // Reference identity means a rebuilt item with identical data still counts as different.
        return this === o1
    }
}

/** The row model under the name the screen gives it. */
typealias ForeignInvestmentHoldingCellModel = ForeignInvestmentHoldingItem
