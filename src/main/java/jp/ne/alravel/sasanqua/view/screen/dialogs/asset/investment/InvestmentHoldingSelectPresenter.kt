/*
 * Drives the holding selection modal. The checked state lives only in the items of
 * vm.selectionList, and each action rebuilds that list and sets it again. setItems sorts,
 * deduplicates and marks the incoming holdings, then publishes them through the view model. Clicks
 * toggle one holding and deselectAll clears all checks. confirmSelection sends the checked
 * holdings as a modal event and dismisses the modal.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment

import androidx.lifecycle.LifecycleOwner
import jp.ne.alravel.sasanqua.models.InvestmentHoldingStockInfo
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment.list.InvestmentHoldingSelectItem
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.list.currentItems
import simplex.laguna.ui.views.list.itemClicks

class InvestmentHoldingSelectPresenter(
    override val kodein: Kodein,
    private val owner: LifecycleOwner,
    private val vm: InvestmentHoldingSelectListViewModel,
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) : KodeinAware, LifecycleOwner by owner {

    fun observeClicks() {
        lifecycle.useEffect(
            {
                vm.selectionList
                    .itemClicks()
                    .subscribe { event ->
                        val clicked = event.target as? InvestmentHoldingSelectItem ?: return@subscribe
                        // Toggle the checked state of the clicked holding
                        val list =
                            vm.selectionList
                                .currentItems()
                                .map { it ->
                                    when(
                                        it.stockInfo.name
                                    ) {
                                        // Items are matched by name, not by identity. If two items
                                        // share the clicked name, both flip.
                                        clicked.stockInfo.name -> {
                                            // A new item is built with the inverted flag rather
                                            // than changing the existing one.
                                            return@map InvestmentHoldingSelectItem(it.stockInfo, !it.isChecked)
                                        }
                                        else -> it
                                    }
                                }
                        // The whole list is replaced, so the view reflects the toggled state.
                        vm.selectionList.setItems(list)
                    }
            },
            emptyList()
        )
    }

    fun setItems(items: List<InvestmentHoldingStockInfo>, selectedCodeSet: Set<String>?) {
        // distinct runs after the stable sort and keeps the first of each equal pair. Duplicates
        // are judged by InvestmentHoldingStockInfo equality.
        val newItems = items
            .sortedWith(NameComparator())
            .distinct()
            .map {
                // The set is checked against the name. With {"X"}, an item named "X" is checked
                // and "Y" is not. A null set gives null, which falls to else, so every item is
                // unchecked.
                when(selectedCodeSet?.contains(it.name)) {
                    true -> InvestmentHoldingSelectItem(it, true)
                    else -> InvestmentHoldingSelectItem(it, false)
                }
            }
        vm.publishItems(newItems)
    }

    fun confirmSelection() {
        // Only the checked items' stockInfo is sent, in the current displayed order.
        this.modalEventMixinDelegate
            .sendModalEvent(vm.selectionList
                .currentItems()
                .filter { it.isChecked }
                .map { it.stockInfo })
        // With a null router the event is still sent, but nothing is dismissed.
        router?.dismiss()
    }

    fun deselectAll() {
        vm.selectionList
            .setItems(
                vm.selectionList.currentItems().map {
                    // Every item is kept; only its checked flag is cleared.
                    InvestmentHoldingSelectItem(it.stockInfo, false)
                }
            )
    }

    class NameComparator: Comparator<InvestmentHoldingStockInfo> {
        override fun compare(o1: InvestmentHoldingStockInfo, o2: InvestmentHoldingStockInfo): Int {
            // compareValues places a null ahead of any non-null value and otherwise uses natural
            // String order.
            return compareValues(o1.name, o2.name)
        }
    }
}
