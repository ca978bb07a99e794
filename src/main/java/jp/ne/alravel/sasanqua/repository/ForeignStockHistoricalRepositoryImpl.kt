/*
 * Fetches historical price data for one foreign stock by code and interval type. It passes the
 * call straight to the foreign stock API client built on the inherited ndpClient, without caching
 * or converting the result.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.ForeignStockAPI as ForeignStockControllerAPI
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ForeignStockHistoricalResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class ForeignStockHistoricalRepositoryImpl(
    override val kodein: Kodein,
) : NdpClientHolder(kodein), ForeignStockHistoryRepository {
    private val api by newInstance { ForeignStockControllerAPI(ndpClient) }

    override suspend fun fetchForeignStockHistory(
        code: String,
        intervalType: IntervalType
    ): ForeignStockHistoricalResult = api.getHistorical(code, intervalType)
}
