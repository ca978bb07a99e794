/*
 * Wraps one stock holding result as a list cell model, with its diff identity and the text for
 * toggling its detail view.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data

import jp.ne.alravel.sasanqua.models.StockHoldingResult
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraParentCellModel

class CyveTraCellModel(
    val data: StockHoldingResult
) : CyveTraParentCellModel() {
    override fun isEqualsToObject(other: Any): Boolean {
        // Equality is by reference only, so two models holding equal data still count as different
        // objects.
        return this === other
    }

    /**
     * Joining code and deposit type keeps the same stock held under two deposit types as two
     * separate list items.
     */
    override val diffIdentifier: Any
        get() = "${data.code}:${data.depositType}"

    var detailOpened: Boolean = false
    var openDetailText: String = if (detailOpened) "閉じる" else "詳細"
}
