/*
 * Binds the favorite foreign ranking component to its parent view model, presenters and API mixin,
 * and fills in the two members the base UI declares. The stock list is the parent view model's
 * favoriteStocksDesc observable, passed through as is with no mapping.
 */
package app.ranking.foreign

import app.binding.favorite.FavoriteForeignStockItem
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.FavoriteForeignRankingPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.FavoriteForeignRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.base.BaseNavFavoriteForeignRankingPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.base.BaseNavFavoriteForeignRankingUI
import simplex.laguna.application.mixin.APIMixin
import io.reactivex.Observable

class FavoriteForeignRankingUi(
    presenter: BaseNavFavoriteForeignRankingPresenter,
    parentVM: FavoriteForeignRankingViewModel,
    parentPresenter: FavoriteForeignRankingPresenter,
    parentAPIMixin: APIMixin?
) : BaseNavFavoriteForeignRankingUI(presenter, parentVM, parentPresenter, parentAPIMixin) {

    override fun favoriteStockList(): Observable<List<FavoriteForeignStockItem>> {
        return parentVM.favoriteStocksDesc
    }

    /**
     * Turns a zero-based position into a one-based rank, so index 0 shows as 1 and index 9 as 10.
     */
    override fun rankAt(index: Int): Int = index + 1

}
