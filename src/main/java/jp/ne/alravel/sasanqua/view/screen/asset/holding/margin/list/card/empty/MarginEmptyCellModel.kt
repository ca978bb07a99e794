package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.empty

import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.MarginHoldingDataCellModel

/**
 * The row shown in place of the holdings when there are none (or the refinement leaves none);
 * [emptyMessage] is the message's string resource.
 */
class MarginEmptyCellModel(val emptyMessage: Int) : MarginHoldingDataCellModel() {
    override val diffIdentifier: Any
        get() = emptyMessage
}
