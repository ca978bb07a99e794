/*
 * True only when the list is empty and the flag is set; an empty list with false gives false.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import app.ranking.FavoriteStockRankingViewModel

object ShowEmptyViewCondition : (List<FavoriteStockRankingViewModel>, Boolean) -> Boolean {
    override fun invoke(list: List<FavoriteStockRankingViewModel>, isEnabled: Boolean) =
        list.isEmpty() && isEnabled
}
