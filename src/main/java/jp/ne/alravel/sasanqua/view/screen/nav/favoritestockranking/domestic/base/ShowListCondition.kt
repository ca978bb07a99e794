/*
 * Shows the list whenever it has at least one item; an empty list gives false.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import app.ranking.FavoriteStockRankingViewModel

object ShowListCondition : (List<FavoriteStockRankingViewModel>, Boolean) -> Boolean {
    override fun invoke(list: List<FavoriteStockRankingViewModel>, unused: Boolean) = list.isNotEmpty()
}
