package jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign

import list.RowItem
import v6.e_2

// Shown once loading has finished and the list is empty.
fun FavoriteForeignStockPageViewModel.showEmptyView(): e_2<Boolean> {
    return e_2.h<List<RowItem>, Boolean, Boolean>(
            this.list.items, this.loaded) { ls, loaded -> loaded && ls.isEmpty() }
}

/**
 * Ignores loaded, unlike showEmptyView; only whether items is non-empty decides.
 */
fun FavoriteForeignStockPageViewModel.showListView(): e_2<Boolean> {
    return this.list.items.w { ls -> ls.isNotEmpty() }
}
