/*
 * Works like the domestic group source, but reads the view model's foreign loading flag and
 * foreign group list.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import simplex.laguna.core.rx.RxOptional
import io.reactivex.Observable

class FavoriteForeignStockGroupDataSource(private val vm: FavoritePagerViewModel) : FavoriteStockGroupDataSource {
    override fun isLoading(): Observable<Boolean> {
        return vm.foreignLoading
    }

    /**
     * Emits again on each list change; getOrNull turns a missing index into an RxOptional holding
     * null.
     */
    override fun group(index: Int): Observable<RxOptional<FavoriteStockListState>> {
        return vm.foreignFavoriteGroups.map { groups: List<FavoriteStockListState> ->
            RxOptional(groups.getOrNull(index))
        }
    }

}
