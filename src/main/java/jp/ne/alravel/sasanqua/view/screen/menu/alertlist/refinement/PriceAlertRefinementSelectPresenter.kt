/*
 * Keeps the selection logic for the stock refinement screen, with all state held in the shared
 * items subject. loadItems publishes the first sorted rows, setupSubscription flips a row on each
 * cell tap, deselectAll unchecks every row, and confirmSelection sends the checked stocks and
 * closes. Each change builds new PriceAlertStockItem objects and replaces the whole list.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement

import androidx.lifecycle.LifecycleOwner

import jp.ne.alravel.sasanqua.models.PriceAlertStockInfo
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement.list.PriceAlertStockItem

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class PriceAlertRefinementSelectPresenter(
    override val kodein: Kodein,
    owner: LifecycleOwner,
    private val vm: RefinementItemsSubject,
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate,
) : KodeinAware, LifecycleOwner by owner {

    /**
     * Rows are sorted by code, then duplicates are dropped using PriceAlertStockInfo equality. A
     * null selectedCodes leaves every row unchecked. For example, codes B and A with selectedCodes
     * {A} give A checked, then B unchecked.
     */
    fun loadItems(items: List<PriceAlertStockInfo>, selectedCodes: Set<String>?) {
        val selectList = items
            .sortedWith(StockCodeComparator())
            .distinct()
            .map {
                PriceAlertStockItem(
                    it,
                    selectedCodes?.contains(it.code) ?: false
                )
            }
        vm.publish(selectList)
    }

    fun deselectAll() {
        val selectList = vm.itemsSubject.currentItems.map {
            PriceAlertStockItem(it.stockInfo, false)
        }
        vm.itemsSubject.setItems(selectList)
    }

    /**
     * With rows A checked and B unchecked, only A's stock info is sent. If router is null the
     * event is still sent, but nothing is dismissed.
     */
    fun confirmSelection() {
        val selectedList = vm.itemsSubject.currentItems
            .filter { it.isChecked }
            .map { it.stockInfo }

        modalEventMixinDelegate.sendModalEvent(selectedList)
        router?.dismiss()
    }

    // Toggles the checked state of the tapped stock
    fun setupSubscription() {
        // Registered with an empty dependency list. Events whose target is not a
        // PriceAlertStockItem are ignored. Matching is by code, so every row with the tapped code
        // is flipped.
        lifecycle.useEffect({
            vm.itemsSubject.cellEvents.subscribe { event ->
                val item = event.target as? PriceAlertStockItem
                    ?: return@subscribe
                vm.itemsSubject.setItems(vm.itemsSubject.currentItems.map { stock ->
                    if (stock.stockInfo.code == item.stockInfo.code) {
                        PriceAlertStockItem(stock.stockInfo, !stock.isChecked)
                    } else {
                        stock
                    }
                })
            }
        }, emptyList())
    }

    /**
     * Orders by code ascending using compareValues.
     */
    private class StockCodeComparator : Comparator<PriceAlertStockInfo> {
        override fun compare(o1: PriceAlertStockInfo, o2: PriceAlertStockInfo): Int {
            return compareValues(o1.code, o2.code)
        }
    }
}
