package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.deposittypeselect.list

import jp.ne.alravel.sasanqua.enums.DepositType
import simplex.laguna.ui.views.list.DiffableModel

class DepositTypeSelectItem(
    val data: DepositType,
    val isChecked: Boolean
) : DiffableModel {
    /** The deposit type, under the name the presenter reads it by. */
    val depositType get() = data

    /**
     * Rows are matched by enum name, but equality below is identity only.
     */
    override val diffIdentifier: Any
        get() = data.name

    override fun isEqualsToObject(o1: Any): Boolean {
        return this === o1
    }
}
