/*
 * Holds the dialog's list state in one sectioned binding list model. submitItems pushes a full
 * replacement list through its subject.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstockselect

import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstockselect.list.OrderStockSelectItem
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class OrderStockSelectViewModel {
    val itemsSubject = SectionedBindingListViewModel<OrderStockSelectItem>()

    fun submitItems(items: List<OrderStockSelectItem>) {
        itemsSubject.subject().onNext(items)
    }
}
