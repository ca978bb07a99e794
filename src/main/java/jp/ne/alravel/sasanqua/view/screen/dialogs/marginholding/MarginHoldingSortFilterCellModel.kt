/*
 * Immutable cell model holding a sort type, a search condition and a nullable prior-condition flag
 * that defaults to false; its constant diff identifier makes every instance count as the same
 * item.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding

import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.MarginHoldingDataCellModel

class MarginHoldingSortFilterCellModel(
    val sortType: MarginSortType,
    val searchCondition: DomesticMarginSearchCondition,
    val hasPriorSearchCondition: Boolean? = false
): MarginHoldingDataCellModel() {
    override val diffIdentifier: Any
        get() = "MarginHoldingSortFilterCellModel"
}
