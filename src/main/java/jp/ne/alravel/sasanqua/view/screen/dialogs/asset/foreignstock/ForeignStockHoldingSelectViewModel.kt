/*
 * Wraps a sectioned list model that feeds the select screen's list; updateItems replaces the whole
 * item list in one emission.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock

import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock.list.ForeignStockHoldingItem
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class ForeignStockHoldingSelectViewModel {
    val listViewModel = SectionedBindingListViewModel<ForeignStockHoldingItem>()

    fun updateItems(items: List<ForeignStockHoldingItem>) {
        listViewModel.items.onNext(items)
    }
}
