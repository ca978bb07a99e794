/*
 * Declares suspending fetches of asset results, each with its own result type; only
 * stockAssetSummary has a body, and it forwards to fetchStockAssetSummary.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.AssetRateResult
import jp.ne.alravel.sasanqua.models.AssetResult
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import jp.ne.alravel.sasanqua.models.DomesticStocksCurrentAssetResult
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.models.WrapCurrentAssetResult

interface AssetRepository {
    suspend fun fetchWrapCurrentAssets(): WrapCurrentAssetResult

    suspend fun fetchAssets(): AssetResult

    suspend fun fetchDomesticStocksCurrentAssets(): DomesticStocksCurrentAssetResult

    suspend fun fetchAssetRate(): AssetRateResult

    /**
     * withRetry has no default here, so each caller must pass it.
     */
    suspend fun fetchCurrentAssets(withRetry: Boolean): CurrentAssetResult

    suspend fun fetchStockAssetSummary(code: String): StockAssetSummaryResultV2

    /**
     * Passes the code on unchanged, so an implementation that overrides only
     * fetchStockAssetSummary serves both names.
     */
    suspend fun stockAssetSummary(code: String): StockAssetSummaryResultV2 = fetchStockAssetSummary(code)
}
