/*
 * Drives a multi-select list of stock refinement entries in a modal. setItems sorts entries by
 * code, checks those whose code is in the given set, and publishes them through the view model.
 * setup must run to start handling cell taps, each of which toggles one item by replacing the
 * whole list. confirm sends the checked stock infos as a modal event.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.select

import androidx.lifecycle.LifecycleOwner
import jp.ne.alravel.sasanqua.models.RefinementStockInfo
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.select.list.RefinementSelectItem
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class StockRefinementSelectPresenter(
    override val kodein: Kodein,
    private val owner: LifecycleOwner,
    private val vm: StockRefinementSelectViewModel,
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
): KodeinAware, LifecycleOwner by owner {

    fun unselectAll() {
        // Each item becomes a new unchecked item with the same stock info, and the order is kept.
        vm.listModel.setItems(vm.listModel.currentItems.map {
            RefinementSelectItem(it.stockInfo, false)
        })
    }

    // The modal's buttons call these under other names.
    fun confirmSelection() = confirm()
    fun clearSelection() = unselectAll()

    fun confirm() {
        val result = vm.listModel.currentItems.filter { it.isChecked }.map { it.stockInfo }
        // The event is sent before the dismissal. An empty list is sent when nothing is checked.
        // With a null router the modal stays open.
        modalEventMixinDelegate.sendModalEvent(result)
        router?.dismissCurrent()
    }

    /**
     * A null selectedCodes leaves every item unchecked. For example, codes {"1301"} check only the
     * entry with code 1301.
     */
    fun setItems(allItems: List<RefinementStockInfo>, selectedCodes: Set<String>?) =
        allItems.sortedWith(ByCodeComparator()).map { RefinementSelectItem(it, selectedCodes?.contains(it.code) == true) }
            .let { vm.publish(it) }

    fun setup() {
        lifecycle.useEffect({
            vm.listModel.cellEvents.subscribe { event ->
                val target = event.target as? RefinementSelectItem ?: return@subscribe
                vm.listModel.setItems(
                    vm.listModel.currentItems.map {
                        // Matching is by code, so entries that share a code toggle together.
                        if (it.stockInfo.code == target.stockInfo.code) {
                            RefinementSelectItem(it.stockInfo, !it.isChecked)
                        } else {
                            it
                        }
                    }
                )
            }
        }, listOf())
    }


    /**
     * Uses natural String order, so "10" sorts before "9".
     */
    class ByCodeComparator : Comparator<RefinementStockInfo> {
        override fun compare(o1: RefinementStockInfo, o2: RefinementStockInfo): Int {
            return compareValues(o1.code, o2.code)
        }
    }
}
