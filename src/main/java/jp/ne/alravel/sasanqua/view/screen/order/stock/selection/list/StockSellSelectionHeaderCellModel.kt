/*
 * Marks the header row. Its diff identifier is the class name, so all instances count as the same
 * item.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection.list

import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraParentCellModel

class StockSellSelectionHeaderCellModel : CyveTraParentCellModel() {

    override val diffIdentifier: Any get() = javaClass.simpleName

}
