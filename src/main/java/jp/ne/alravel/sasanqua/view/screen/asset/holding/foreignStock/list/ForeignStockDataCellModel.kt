/*
 * Base model for rows of the foreign stock list. Rows are diffed by rowIndex, count as equal only
 * when they are the same instance, and carry a mutable detailOpened flag.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list

import java.io.Serializable

import simplex.laguna.ui.views.list.BindingListItemModel

open class ForeignStockDataCellModel(
        var rowIndex: Int
) : BindingListItemModel, Serializable {
    override val diffIdentifier: Any
        get() = rowIndex

    override fun isEqualsToObject(o1: Any): Boolean {
        // This checks identity, so a new instance always counts as changed content.
        return this === o1
    }

    companion object {
        const val OPEN_DETAIL = "ForeignStockDataOpenDetail"
    }

    var detailOpened = false
}
