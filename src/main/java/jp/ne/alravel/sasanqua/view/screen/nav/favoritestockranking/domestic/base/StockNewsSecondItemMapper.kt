/*
 * Returns the second ranking item, or null when the list is null or has fewer than two items; a
 * one-item list gives null.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingInfoViewModel

internal object StockNewsSecondItemMapper : (List<HomeRankingInfoViewModel>?) -> HomeRankingInfoViewModel? {
    override fun invoke(rankingItems: List<HomeRankingInfoViewModel>?): HomeRankingInfoViewModel? {
        return rankingItems?.getOrNull(1)
    }
}
