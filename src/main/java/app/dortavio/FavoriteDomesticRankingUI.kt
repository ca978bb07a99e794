/*
 * Feeds the base ranking UI the view model's ascending item stream and numbers its rows by
 * counting down from the selected index.
 */
package app.dortavio

import app.ranking.FavoriteStockRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.FavoriteDomesticRankingPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.FavoriteDomesticRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base.BaseNavFavoriteDomesticRankingUI
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base.RankingNavigator
import simplex.laguna.application.mixin.APIMixin
import io.reactivex.Observable

class FavoriteDomesticRankingUI(
    presenter: RankingNavigator,
    parentVM: FavoriteDomesticRankingViewModel,
    parentPresenter: FavoriteDomesticRankingPresenter,
    parentAPIMixin: APIMixin?
) : BaseNavFavoriteDomesticRankingUI(presenter, parentVM, parentPresenter, parentAPIMixin) {

    override fun favoriteStocks(): Observable<List<FavoriteStockRankingViewModel>> = parentVM.ascItems

    override fun displayRank(position: Int): Int {
        // Example: with selectedIndex 10, position 0 shows rank 10 and position 3 shows rank 7, so
        // ranks fall as the list goes down.
        return parentVM.selectedIndex - position
    }
}
