package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond.list

import jp.ne.alravel.sasanqua.models.ForeignBondPositionResult
import simplex.laguna.ui.views.list.DiffableModel

class ForeignBondCellModel(
    val data: ForeignBondPositionResult
) : DiffableModel {
    /** The position, under the name the cell's formatters read it by. */
    val model get() = data

    /**
     * Rows with the same name but a different deposit type are tracked as separate items.
     */
    override val diffIdentifier: Any get() = "${data.name}:${data.depositType}"
    /**
     * Identity comparison, so every new model instance counts as changed content and is rebound.
     */
    override fun isEqualsToObject(other: Any): Boolean = this === other
}
