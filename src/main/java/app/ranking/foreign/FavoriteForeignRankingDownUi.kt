/*
 * Fills the shared foreign favourite ranking UI with the falling side. It takes the ascending
 * favourites stream from the parent view model and numbers rows by counting down from the selected
 * index.
 */
package app.ranking.foreign

import app.binding.favorite.FavoriteForeignStockItem
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.FavoriteForeignRankingPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.FavoriteForeignRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.base.BaseNavFavoriteForeignRankingPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.base.BaseNavFavoriteForeignRankingUI
import simplex.laguna.application.mixin.APIMixin

/**
 * Passes its four arguments to the base unchanged and overrides only the list source and the rank.
 * For example, with selectedIndex 10, rankAt gives 10 for index 0 and 1 for index 9.
 */
class FavoriteForeignRankingDownUi(
    presenter: BaseNavFavoriteForeignRankingPresenter,
    parentVM: FavoriteForeignRankingViewModel,
    parentPresenter: FavoriteForeignRankingPresenter,
    parentAPIMixin: APIMixin?
) : BaseNavFavoriteForeignRankingUI(presenter, parentVM, parentPresenter, parentAPIMixin) {

    /**
     * Supplies the favoriteStocksAsc stream, so the largest fall comes first.
     */
    override fun favoriteStockList(): Observable<List<FavoriteForeignStockItem>> {
        return parentVM.favoriteStocksAsc
    }

    /**
     * Counts back from the selected index, as the domestic falling tab does.
     */
    override fun rankAt(index: Int): Int = parentVM.selectedIndex - index
}
