/*
 * Exposes the view model's domestic loading flag, and one domestic favorite group for each index.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import simplex.laguna.core.rx.RxOptional
import io.reactivex.Observable

class FavoriteDomesticStockGroupDataSource(private val vm: FavoritePagerViewModel) : FavoriteStockGroupDataSource {

    override fun isLoading(): Observable<Boolean> = vm.domesticLoading

    /**
     * An out-of-range index, such as 3 on a list of two, emits an RxOptional holding null instead
     * of throwing.
     */
    override fun group(index: Int): Observable<RxOptional<FavoriteStockListState>> = vm.domesticFavoriteGroups.map { groups: List<FavoriteStockListState> ->
        RxOptional(groups.getOrNull(index))
    }
}
