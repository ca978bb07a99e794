/*
 * Cell model for the empty list state, holding a message resource id that also serves as its diff
 * identity.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.empty

import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraParentCellModel

class CyveTraEmptyCellModel(val emptyMessage: Int) : CyveTraParentCellModel() {
    override val diffIdentifier: Any
        get() = emptyMessage
}
