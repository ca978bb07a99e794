/*
 * Wraps a sectioned list view model; publish emits the whole new row list on its items stream, and
 * PriceAlertRefinementSelectViewModel is another name for the same class.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement

import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement.list.PriceAlertStockItem
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class RefinementItemsSubject {
    val itemsSubject = SectionedBindingListViewModel<PriceAlertStockItem>()

    fun publish(items: List<PriceAlertStockItem>) {
        itemsSubject.items.onNext(items)
    }
}

typealias PriceAlertRefinementSelectViewModel = RefinementItemsSubject
