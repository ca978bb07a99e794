/*
 * Drives a multi-select dialog of order statuses, with every method reading or replacing the list
 * held in viewModel.items. loadStatuses builds the first checked or unchecked rows and publishes
 * them. setup subscribes to cell events so that a tapped row flips its check. clearSelection
 * unchecks all rows, and confirmSelection sends the checked statuses as a modal event, then
 * dismisses. loadStatuses must publish before the other methods have rows to work on, and setup
 * must run before taps have any effect.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstatusselect

import androidx.lifecycle.LifecycleOwner
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstatusselect.list.OrderStatusSelectItem
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class OrderStatusSelectPresenter(override val kodein : Kodein,
                                 private val owner : LifecycleOwner,
                                 private val viewModel: OrderStatusSelectViewModel,
                                 private val router: Navigator?,
                                 private val modalEventMixinDelegate: ModalEventMixinDelegate): LifecycleOwner by owner, KodeinAware{
    /**
     * Rebuilds every row with isChecked false and keeps the row order; an empty list stays empty.
     */
    fun clearSelection() {
        viewModel.items
        .currentItems
        .map { item -> OrderStatusSelectItem(item.status, false) }
        .let { items ->
            viewModel.items.setItems(items)
        }
    }


    /**
     * Sends the checked statuses in row order, which may be an empty list. The event goes out
     * before dismiss, and with a null router the dialog stays open.
     */
    fun confirmSelection() {
        viewModel.items
        .currentItems
        .filter { it.isChecked }
        .map { it.status }
        .let { statuses ->
            modalEventMixinDelegate.sendModalEvent(statuses)
            router?.dismiss()
        }

    }

    /**
     * Sorts by ordinal, then drops duplicates, e.g. [C(2), A(0), C(2)] becomes [A, C]. Selected
     * statuses that are not in holdingStatusList get no row and are dropped.
     */
    fun loadStatuses(holdingStatusList : List<OrderStatusType>, selectedStatusList : List<OrderStatusType>){
        holdingStatusList
            .sortedBy { it.ordinal }
            .distinct()
            .map { type: OrderStatusType ->
                if (selectedStatusList.contains(type)) {
                    OrderStatusSelectItem(type, true)
                } else {
                    OrderStatusSelectItem(type, false)
                }
            }
            .let { viewModel.publishItems(it) }
    }

    fun setup() {
        lifecycle.useEffect({
            viewModel.items.cellEvents.subscribe { cc ->
                val item = cc.target as? OrderStatusSelectItem ?: return@subscribe
                // Matches rows by status, so only rows with the tapped status flip; after
                // loadStatuses there is at most one such row.
                val newItems = viewModel.items.currentItems.map {
                    if (it.status == item.status) {
                        OrderStatusSelectItem(it.status, !it.isChecked)
                    } else {
                        it
                    }
                }

                viewModel.items.setItems(newItems)
            }
        }, emptyList())
    }
}
