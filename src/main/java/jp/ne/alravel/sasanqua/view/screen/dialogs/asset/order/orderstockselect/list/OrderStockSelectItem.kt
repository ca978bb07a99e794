package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstockselect.list

import jp.ne.alravel.sasanqua.models.OrderStockInfo
import simplex.laguna.ui.views.list.DiffableModel

class OrderStockSelectItem(val data: OrderStockInfo,
                           val isChecked: Boolean) : DiffableModel {
    /** The stock, under the name the presenter and cell read it by. */
    val stockInfo get() = data


    /**
     * Rows are matched by stock code.
     */
    override val diffIdentifier: Any get() {
        return data.code
    }

    override fun isEqualsToObject(o1: Any): Boolean {
        // Only the same instance counts as unchanged.
        return this === o1
    }
}
