/*
 * Derives the empty-view and list-view visibility flags from the page's list and loaded subjects.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic

import io.reactivex.Observable

/**
 * True only when loading has finished and the list is empty, so an empty list before the first
 * load keeps the empty view hidden.
 */
fun FavoriteDomesticStockViewModel.showEmptyView(): Observable<Boolean> =
    Observable.combineLatest(list.list, loaded) { items, loaded -> loaded && items.isEmpty() }

fun FavoriteDomesticStockViewModel.showListView(): Observable<Boolean> =
    list.list.map { it.isNotEmpty() }
