/*
 * Pulls the underlying market index out of each view model, and can be passed wherever a
 * list-to-list function is expected.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.view.screen.market.index.MarketIndexInfoViewModel

/**
 * A class which convert List<[MarketIndexInfoViewModel]> to List<[MarketIndex]>
 */
internal object MarketIndexListMapper : (List<MarketIndexInfoViewModel>) -> List<MarketIndex> {
    override fun invoke(from: List<MarketIndexInfoViewModel>): List<MarketIndex> {
        // map keeps order and size, so an empty input yields an empty list.
        return from.map { it.index }
    }
}
