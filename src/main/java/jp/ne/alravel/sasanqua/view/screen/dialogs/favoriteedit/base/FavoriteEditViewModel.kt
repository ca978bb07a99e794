/*
 * Holds the editable list of cell models and the selected group id. Items are matched by
 * diffIdentifier for removal, and updateItems replaces the whole list together with the id.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.base

import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

abstract class FavoriteEditViewModel<CM: BindingListItemModel> {

    // MARK: - プロパティ
    val items = SectionedBindingListViewModel<CM>()
    var selectedIndex: Int = 0
        private set

    // The names the foreign screen uses: the list, and the group id kept in selectedIndex
    val listModel get() = items
    val groupId get() = selectedIndex

    // MARK: - 処理
    private fun indexOfItem(item: CM): Int {
        return items.currentItems.indexOfFirst {
            it.diffIdentifier == item.diffIdentifier
        }
    }

    /**
     * Finds the first current item with a matching diffIdentifier and pushes a copy without it
     * through setItems. For example, removing the match at index 2 of 5 items leaves 4.
     */
    fun removeItem(item: CM) {
        val index = indexOfItem(item)
        val newItems = items.currentItems.toMutableList()
        newItems.removeAt(index)
        items.setItems(newItems)
    }

    fun updateItems(selectedIndex: Int, items: List<CM>) {
        this.selectedIndex = selectedIndex
        this.items.items.onNext(items)
    }

}
