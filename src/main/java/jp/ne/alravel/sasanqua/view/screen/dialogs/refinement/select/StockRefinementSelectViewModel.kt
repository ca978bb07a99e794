package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.select

import jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.select.list.RefinementSelectItem
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class StockRefinementSelectViewModel {

    val listModel: SectionedBindingListViewModel<RefinementSelectItem> =
        SectionedBindingListViewModel()

    /**
     * Each call replaces the whole list by emitting the full item set to listModel.items.
     */
    /** The list under the name the modal's UI reads it by. */
    val refinementItems get() = listModel

    fun publish(items: List<RefinementSelectItem>) {
        listModel.items.onNext(items)
    }

}
