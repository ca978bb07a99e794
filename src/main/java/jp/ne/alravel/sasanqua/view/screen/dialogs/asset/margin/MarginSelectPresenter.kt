/*
 * Keeps the selection list in the view model's list adapter, and each action replaces the
 * adapter's items with a rebuilt list. Incoming stocks are sorted by code and checked if their
 * code is in the preselected set. Taps toggle the matching rows, clearing unchecks every row, and
 * confirming sends the checked stocks through the modal event delegate before closing. The
 * lifecycle comes from the owner, so the tap subscription is tied to it.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin.list.MarginSelectItem
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.router.Navigator

class MarginSelectPresenter(
    override val kodein: Kodein,
    private val owner: LifecycleOwner,
    private val vm: MarginSelectViewModel,
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) : KodeinAware, LifecycleOwner {
    override val lifecycle: Lifecycle
        get() = owner.lifecycle

    fun confirmSelection() {
        modalEventMixinDelegate.sendModalEvent(
            vm.listAdapter.currentItems.filter { it.checked }.map { it.data }
        )
        // When no router was bound, nothing is dismissed, but the event has already been sent.
        router?.dismiss()
    }

    fun loadItems(items: List<MarginStockInfo>, selectedCodeSet: Set<String?>?) {
        vm.submitItems(
            items.sortedWith(CodeComparator())
                .toList()
                .map { item ->
                    val checked = selectedCodeSet?.contains(item.code) == true
                    MarginSelectItem(item, checked = checked)
                })
    }

    fun clearSelection() {
        vm.listAdapter.setItems(vm.listAdapter.currentItems.map {
            MarginSelectItem(it.data, checked = false)
        })
    }

    fun setup() {
        useEffect(lifecycle, {
            // タップされた項目の選択状態を反転する
            vm.listAdapter
                .changes()
                .subscribe { event ->
                    val target = event.target as? MarginSelectItem ?: return@subscribe
                    // Rows are matched by code, so every row sharing the tapped code flips.
                    vm.listAdapter.setItems(vm.listAdapter.currentItems.map { item ->
                        if (item.data.code == target.data.code) {
                            MarginSelectItem(item.data, !item.checked)
                        } else {
                            item
                        }
                    })
                }
        }, emptyList())
    }

    class CodeComparator : Comparator<MarginStockInfo> {
        override fun compare(o1: MarginStockInfo, o2: MarginStockInfo): Int {
            // compareValues sorts codes in ascending order and places a null code first.
            return compareValues(o1.code, o2.code)
        }
    }

}
