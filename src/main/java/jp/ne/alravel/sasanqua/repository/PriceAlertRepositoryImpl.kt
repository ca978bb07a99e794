/*
 * Manages stock price alerts through a lazily created API client built on the inherited ndpClient.
 * Alerts are listed by code, edited one at a time by id, and registered or deleted in batches from
 * parameter objects. Each method is a single forwarded API call.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.StockPriceAlertAPI as PushNotificationControllerAPI
import jp.ne.alravel.sasanqua.models.DeleteStockPriceAlertParam
import jp.ne.alravel.sasanqua.models.StockPriceAlertBatchDeleteResult
import jp.ne.alravel.sasanqua.models.StockPriceAlertBatchRegisterParam
import jp.ne.alravel.sasanqua.models.StockPriceAlertEditParam
import jp.ne.alravel.sasanqua.models.StockPriceAlertEditResult
import jp.ne.alravel.sasanqua.models.StockPriceAlertResultV2
import org.kodein.di.Kodein
import org.kodein.di.newInstance

internal class PriceAlertRepositoryImpl(override val kodein: Kodein) : StockPriceAlertRepository, NdpClientHolder(kodein) {

    private val api by newInstance { PushNotificationControllerAPI(ndpClient) }

    /**
     * A null code is passed through, so any filtering by code is left to the API.
     */
    override suspend fun fetchStockPriceAlertsByCode(code: String?): List<StockPriceAlertResultV2> {
        return api.getStockPriceAlerts(code)
    }

    override suspend fun editStockPriceAlert(id: String, param: StockPriceAlertEditParam): StockPriceAlertEditResult {
        return api.editStockPriceAlert(id, param)
    }

    /**
     * The register call's result, if any, is discarded; the method returns Unit and reports
     * failure only through exceptions raised by the API call.
     */
    override suspend fun registerStockPriceAlerts(param: StockPriceAlertBatchRegisterParam) {
        api.registerStockPriceAlerts(param)
    }

    override suspend fun deleteStockPriceAlerts(param: DeleteStockPriceAlertParam): StockPriceAlertBatchDeleteResult {
        return api.deleteStockPriceAlerts(param)
    }
}
