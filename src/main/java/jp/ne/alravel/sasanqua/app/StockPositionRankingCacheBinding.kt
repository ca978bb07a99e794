package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.StockPositionRankingCache
import org.kodein.di.DKodein as k_2

internal object StockPositionRankingCacheBinding: (k_2) -> StockPositionRankingCache {
    /**
     * Takes no arguments, and each invoke call builds a new StockPositionRankingCache.
     */
    override fun invoke(s: k_2) =StockPositionRankingCache()
}
