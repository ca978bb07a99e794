/*
 * Creates a new StockPositionRankingCache per invoke without reading the Kodein container
 * argument.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.StockPositionRankingCache
import org.kodein.di.DKodein

internal object StockPositionRankingCacheBinding: (DKodein) -> StockPositionRankingCache {
    override fun invoke(s: DKodein) =StockPositionRankingCache()
}
