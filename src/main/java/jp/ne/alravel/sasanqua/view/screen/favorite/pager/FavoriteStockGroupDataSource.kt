/*
 * Interface for a source of favorite group streams: a loading flag, also exposed as loading and
 * loadedObservable, plus a stream of an optional group for each index.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional

interface FavoriteStockGroupDataSource {

    /**
     * 読み込み完了の購読
     */
    fun isLoading(): Observable<Boolean>

    val loading: Observable<Boolean> get() = isLoading()

    fun loadedObservable(): Observable<Boolean> = isLoading()

    /**
     * お気に入りグループ購読
     */
    fun group(index: Int): Observable<RxOptional<FavoriteStockListState>>
}
