/*
 * Drives the stock selection dialog. loadItems turns stock infos into sorted, checkable items, and
 * each cell tap toggles the matching item. clearSelection unchecks every item, and
 * confirmSelection sends the checked stock infos as a modal event before dismissing. All state
 * lives in the view model's itemsSubject, and every change replaces the whole list rather than
 * changing items in place.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstockselect

import androidx.lifecycle.LifecycleOwner
import jp.ne.alravel.sasanqua.models.OrderStockInfo
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstockselect.list.OrderStockSelectItem
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class OrderStockSelectPresenter(override val kodein: Kodein,
                                private val owner: LifecycleOwner,
                                private val vm: OrderStockSelectViewModel,
                                private val router: Navigator?,
                                private val modalEventMixinDelegate: ModalEventMixinDelegate): KodeinAware, LifecycleOwner by owner {

    fun bindSelectionEvents() {
        useEffect(lifecycle, {
            vm.itemsSubject.cellEvents.subscribe {
                (it.target as? OrderStockSelectItem)?.let { itemUpdated ->
                    val oldList = vm.itemsSubject.currentItems
                    // Rebuilds the list, flipping every item whose code equals the tapped item's
                    // code and reusing all others as they are. The flip uses the list's current
                    // isChecked, not the tapped copy's, so an unchecked A becomes checked and a
                    // checked A becomes unchecked.
                    val newList = oldList.mapTo(ArrayList<OrderStockSelectItem>()) {
                        when (it.stockInfo.code == itemUpdated.stockInfo.code) {
                            true -> OrderStockSelectItem(it.stockInfo, !it.isChecked)
                            else -> it
                        }
                    }
                    vm.itemsSubject.setItems(newList)
                }
            }
        }, emptyList())
    }

    fun loadItems(items: List<OrderStockInfo>, selected: Set<String>?) {
        // Sorts by code, then drops equal entries, and a null selected set leaves every item
        // unchecked. For example, codes B and A with selected {B} give A unchecked followed by B
        // checked.
        val list = items.sortedBy { it.code }.distinct().mapTo(ArrayList<OrderStockSelectItem>()) {
            when {
                selected?.contains(it.code) ?: false -> OrderStockSelectItem(it, true)
                else -> OrderStockSelectItem(it, false)
            }
        }
        vm.submitItems(list)
    }

    fun clearSelection() {
        vm.itemsSubject.currentItems.mapTo(ArrayList<OrderStockSelectItem>()) {
            OrderStockSelectItem(it.stockInfo, false)
        }.also {
            vm.itemsSubject.setItems(it)
        }
    }

    fun confirmSelection() {
        vm.itemsSubject.currentItems
                .filter { it.isChecked }
                .map { it.stockInfo }
                .let {
                    // Sends the checked stock infos in list order, which may be an empty list,
                    // before dismissing. With no router, the event is still sent but nothing is
                    // dismissed.
                    modalEventMixinDelegate.sendModalEvent(it)
                }
        router?.dismiss()
    }
}
