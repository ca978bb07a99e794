package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional

/**
 * group returns an optional, so subscribers must handle an absent group.
 */
interface FavoriteStockGroupDataSource {

    /**
     * 編集可否の購読
     */
    val editEnabled: Observable<Boolean>

    /**
     * お気に入りグループ購読
     */
    fun group(index: Int): Observable<RxOptional<FavoriteStockListState>>
}
