/*
 * Specializes the base ranking UI for favorite domestic stocks: the ranked list comes straight
 * from the parent view model's items stream, and the rank shown for each row is numbered from one.
 */
package app.favorite.domestic

import io.reactivex.Observable
import app.ranking.FavoriteStockRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.FavoriteDomesticRankingPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.FavoriteDomesticRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base.BaseNavFavoriteDomesticRankingUI
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base.RankingNavigator
import simplex.laguna.application.mixin.APIMixin

class FavoriteDomesticRankingUI (
    presenter: RankingNavigator,
    parentVM: FavoriteDomesticRankingViewModel,
    parentPresenter: FavoriteDomesticRankingPresenter,
    parentAPIMixin: APIMixin?
): BaseNavFavoriteDomesticRankingUI(
    presenter,
    parentVM,
    parentPresenter,
    parentAPIMixin
) {
    override fun favoriteStocks(): Observable<List<FavoriteStockRankingViewModel>> = parentVM.items()
    /**
     * Turns the zero-based list index into a one-based rank, so index 0 shows as 1 and index 9 as
     * 10.
     */
    override fun displayRank(index: Int): Int = index + 1
}
