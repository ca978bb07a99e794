/*
 * Base model for investment holding list cells: diff key defaults to a constant, content equality
 * to reference identity.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list

import simplex.laguna.ui.views.list.DiffableModel
import java.io.Serializable

open class InvestmentHoldingDataCellModel : DiffableModel, Serializable {
    override val diffIdentifier: Any
        get() = ""

    override fun isEqualsToObject(objectToCompare: Any): Boolean {
        return this === objectToCompare
    }
}
