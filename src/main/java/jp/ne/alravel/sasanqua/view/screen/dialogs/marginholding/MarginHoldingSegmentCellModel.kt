/*
 * Cell model carrying the chosen margin-holding type for the segment cell, starting at
 * MARGIN_HOLDING_LIST; its fixed diff identifier means every instance counts as the same list
 * item.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.MarginHoldingDataCellModel

class MarginHoldingSegmentCellModel: MarginHoldingDataCellModel() {
    val marginHoldingType: BehaviorSubject<MarginHoldingType> = BehaviorSubject.createDefault(MarginHoldingType.MARGIN_HOLDING_LIST)
    override val diffIdentifier: Any
        get() = "MarginHoldingSegmentCellModel"
}
