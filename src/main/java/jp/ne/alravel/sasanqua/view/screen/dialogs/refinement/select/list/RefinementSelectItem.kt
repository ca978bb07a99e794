package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.select.list

import jp.ne.alravel.sasanqua.models.RefinementStockInfo
import simplex.laguna.ui.views.list.BindingListItemModel

class RefinementSelectItem(val data: RefinementStockInfo, val isChecked: Boolean): BindingListItemModel {
    /** The stock, under the name the presenter and cell read it by. */
    val stockInfo get() = data

    /**
     * Rows with the same code count as the same row across updates, even when isChecked differs.
     */
    override val diffIdentifier: Any
        get() = data.code

    /**
     * Equality is by identity, so a fresh instance with the same code and check state still counts
     * as changed content and is rebound.
     */
    override fun isEqualsToObject(other: Any): Boolean {
        return this === other
    }
}
