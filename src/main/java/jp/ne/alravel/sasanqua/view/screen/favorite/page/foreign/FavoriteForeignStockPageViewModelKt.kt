package jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign

import list.RowItem
import io.reactivex.Observable as e_2

// Shown once loading has finished and the list is empty.
fun FavoriteForeignStockPageViewModel.showEmptyView(): e_2<Boolean> {
    return e_2.combineLatest<List<RowItem>, Boolean, Boolean>(
            this.list.items, this.loaded, io.reactivex.functions.BiFunction { ls, loaded -> loaded && ls.isEmpty() })
}

/**
 * Ignores loaded, unlike showEmptyView; only whether items is non-empty decides.
 */
fun FavoriteForeignStockPageViewModel.showListView(): e_2<Boolean> {
    return this.list.items.map { ls -> ls.isNotEmpty() }
}
