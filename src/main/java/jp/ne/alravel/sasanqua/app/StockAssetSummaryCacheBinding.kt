package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.StockAssetSummaryCache
import org.kodein.di.DKodein as k_2

internal object StockAssetSummaryCacheBinding: (k_2) -> StockAssetSummaryCache {
    /**
     * Takes no arguments, and each invoke call builds a new StockAssetSummaryCache.
     */
    override fun invoke(s: k_2) = StockAssetSummaryCache()
}
