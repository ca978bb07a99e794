/*
 * Creates a new StockAssetSummaryCache per invoke; the Kodein container argument is not read.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.service.StockAssetSummaryCache
import org.kodein.di.DKodein

internal object StockAssetSummaryCacheBinding: (DKodein) -> StockAssetSummaryCache {
    override fun invoke(s: DKodein) = StockAssetSummaryCache()
}
