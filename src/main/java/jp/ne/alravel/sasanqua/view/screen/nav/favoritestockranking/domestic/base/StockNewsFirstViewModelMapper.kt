/*
 * Does the same as StockNewsFirstItemMapper: item 0 of the list, or null when the list is null or
 * empty.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingInfoViewModel

internal object StockNewsFirstViewModelMapper : (List<HomeRankingInfoViewModel>?) -> HomeRankingInfoViewModel? {
    override fun invoke(rankingItems: List<HomeRankingInfoViewModel>?): HomeRankingInfoViewModel? {
        return rankingItems?.getOrNull(0)
    }
}
