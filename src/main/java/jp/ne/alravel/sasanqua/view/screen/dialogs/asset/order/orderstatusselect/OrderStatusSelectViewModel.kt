/*
 * Holds the dialog's list model; publishItems emits a whole list of rows to it at once.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstatusselect

import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstatusselect.list.OrderStatusSelectItem
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class OrderStatusSelectViewModel {
    val items = SectionedBindingListViewModel<OrderStatusSelectItem>()

    fun publishItems(items: List<OrderStatusSelectItem>){
        this.items.items.onNext(items)
    }
}
