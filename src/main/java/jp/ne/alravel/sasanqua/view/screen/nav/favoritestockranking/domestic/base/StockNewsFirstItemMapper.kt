/*
 * Returns the first ranking item, or null when the list is null or empty; an empty list gives
 * null.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingInfoViewModel

internal object StockNewsFirstItemMapper : (List<HomeRankingInfoViewModel>?) -> HomeRankingInfoViewModel? {
    override fun invoke(rankingItems: List<HomeRankingInfoViewModel>?): HomeRankingInfoViewModel? {
        return rankingItems?.getOrNull(0)
    }
}
