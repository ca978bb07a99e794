/*
 * Runs the holding selection list, whose state lives entirely in the view model's listViewModel.
 * loadItems turns holdings into checkable items, and setup subscribes to change events to flip the
 * item whose code matches. Items are never changed in place: each change builds a new list with
 * new ForeignStockHoldingItem objects. confirmSelection sends the checked holdings as a modal
 * event and then closes the dialog through the router, if there is one.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock

import androidx.lifecycle.LifecycleOwner
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingInfo
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock.list.ForeignStockHoldingItem
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class ForeignStockHoldingSelectPresenter(
        override val kodein: Kodein,
        private val owner: LifecycleOwner,
        private val vm: ForeignStockHoldingSelectViewModel,
        private val router: Navigator?,
        private val modalEventMixinDelegate: ModalEventMixinDelegate
) : LifecycleOwner by owner, KodeinAware {

    fun setup() {
        // The subscription is registered through lifecycle.useEffect with an empty dependency
        // list.
        lifecycle.useEffect({
            this@ForeignStockHoldingSelectPresenter.vm.listViewModel
                    .changes()
                    .subscribe { event ->
                        val changedItem = (event.target as? ForeignStockHoldingItem) ?: return@subscribe
                        // The whole list is rebuilt. For example, with A (code 1, unchecked) and B
                        // (code 2, checked), an event on A gives A checked and leaves B unchanged.
                        // Every item that shares the changed code flips together.
                        this@ForeignStockHoldingSelectPresenter.vm.listViewModel.setItems(
                                this@ForeignStockHoldingSelectPresenter.vm.listViewModel.items()
                                        .map {
                                            // Items are matched by code, so items sharing a
                                            // name toggle separately.
                                            if (it.data.code == changedItem.data.code) {
                                                ForeignStockHoldingItem(it.data, !it.isChecked)
                                            } else {
                                                it
                                            }
                                        }
                        )
                    }
        }, emptyList())
    }

    /**
     * A null selectedSet leaves every item unchecked, and codes in the set that match no holding
     * have no effect.
     */
    fun loadItems(items: List<ForeignStockHoldingInfo>, selectedSet: Set<String>?) {
        this@ForeignStockHoldingSelectPresenter.vm.updateItems(
                items.map {
                    // The initial selection is matched by code, as toggling is.
                    if (selectedSet != null && selectedSet.contains(it.code)) {
                        ForeignStockHoldingItem(it, true)
                    } else {
                        ForeignStockHoldingItem(it, false)
                    }
                })
    }

    /**
     * The checked holdings go out in list order, and an empty selection sends an empty list. The
     * event is sent before the dismiss call.
     */
    fun confirmSelection() {
        modalEventMixinDelegate.sendModalEvent(
                this@ForeignStockHoldingSelectPresenter.vm
                        .listViewModel
                        .items()
                        .filter { it.isChecked }
                        .map { it.data }
        )
        // With a null router the dialog is not dismissed here.
        router?.dismiss()
    }

    /**
     * Only the checked flags are reset; order and data stay as they are, and no modal event is
     * sent.
     */
    fun clearSelection() {
        this@ForeignStockHoldingSelectPresenter
                .vm
                .listViewModel
                .setItems(
                        this@ForeignStockHoldingSelectPresenter
                                .vm
                                .listViewModel
                                .items()
                                .map {
                                    ForeignStockHoldingItem(it.data, false)
                                }
                )
    }
}
