/*
 * Holds the list data source the selection UI binds to. submitItems replaces every row by pushing
 * a whole new list.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin

import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin.list.MarginSelectItem
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class MarginSelectViewModel {
    val listAdapter = SectionedBindingListViewModel<MarginSelectItem>()

    fun submitItems(items: List<MarginSelectItem>) {
        listAdapter.items.onNext(items)
    }
}
