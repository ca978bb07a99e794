/*
 * Derives view-visibility streams from the page's item list and loaded flag.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign

import list.RowItem
import io.reactivex.Observable

// Shown once loading has finished and the list is empty.
fun FavoriteForeignStockPageViewModel.showEmptyView(): Observable<Boolean> {
    // Emits nothing until both streams have emitted at least once.
    return Observable.combineLatest<List<RowItem>, Boolean, Boolean>(
            this.list.items, this.loaded, io.reactivex.functions.BiFunction { ls, loaded -> loaded && ls.isEmpty() })
}

fun FavoriteForeignStockPageViewModel.showListView(): Observable<Boolean> {
    // Ignores loaded, so any non-empty list shows immediately.
    return this.list.items.map { ls -> ls.isNotEmpty() }
}
