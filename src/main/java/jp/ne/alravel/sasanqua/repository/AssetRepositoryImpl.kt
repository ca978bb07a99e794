/*
 * Serves AssetRepository by forwarding each asset query to an AssetAPI client built on the
 * inherited ndpClient. Each method maps one-to-one to an API call and returns its result
 * unchanged, so errors from the API reach the caller.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.AssetAPI as AssetControllerAPI
import jp.ne.alravel.sasanqua.models.AssetRateResult
import jp.ne.alravel.sasanqua.models.AssetResult
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import jp.ne.alravel.sasanqua.models.DomesticStocksCurrentAssetResult
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.models.WrapCurrentAssetResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class AssetRepositoryImpl(
    override val kodein: Kodein
) : NdpClientHolder(kodein),
    AssetRepository {

    /**
     * Private, so callers go through the repository methods rather than the API client.
     */
    private val api by newInstance { AssetControllerAPI(ndpClient) }

    override suspend fun fetchWrapCurrentAssets(): WrapCurrentAssetResult {
        return api.getWrapAsset()
    }

    override suspend fun fetchAssets(): AssetResult {
        return api.getAsset()
    }

    override suspend fun fetchDomesticStocksCurrentAssets(): DomesticStocksCurrentAssetResult {
        return api.getDomesticStocksAsset()
    }

    override suspend fun fetchAssetRate(): AssetRateResult {
        return api.getAssetRate()
    }

    /**
     * The withRetry flag goes straight to getCurrentAsset; this repository adds no retrying of its
     * own.
     */
    override suspend fun fetchCurrentAssets(withRetry: Boolean): CurrentAssetResult {
        return api.getCurrentAsset(withRetry)
    }

    /**
     * The code is passed unchanged, and the result is the V2 stock asset summary model.
     */
    override suspend fun fetchStockAssetSummary(code: String): StockAssetSummaryResultV2 {
        return api.getStockAssetSummary(code)
    }
}
