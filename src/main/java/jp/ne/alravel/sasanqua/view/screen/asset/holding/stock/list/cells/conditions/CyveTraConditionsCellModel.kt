/*
 * Holds the sort type and refinement condition that the conditions cell shows, plus the event
 * names it sends when its refinement or picker control is clicked.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.conditions

import jp.ne.alravel.sasanqua.enums.AssetSortType
import jp.ne.alravel.sasanqua.models.CyveTraRefinementCondition
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraParentCellModel

class CyveTraConditionsCellModel(
    val assetSortType: AssetSortType,
    val refinementCondition: CyveTraRefinementCondition
) : CyveTraParentCellModel() {
    companion object {
        const val CLICK_REFINEMENT = "ClickCyveTraRefinement"
        const val CLICK_PICKER = "ClickCyveTraPicker"
    }

    /**
     * Content equality is identity only, so a new model with equal values still counts as changed
     * and the cell rebinds.
     */
    override fun isEqualsToObject(o1: Any): Boolean {
        return this === o1
    }

    /**
     * Every instance returns the same class name, so a diff treats any two of these models as the
     * same row.
     */
    override val diffIdentifier: Any get() {
        return javaClass.simpleName
    }
}
