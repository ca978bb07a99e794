/*
 * Serves order data by passing both suspend calls straight to a domestic investment API client
 * built on the inherited ndpClient, with no mapping or caching.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.DomesticInvestmentAPI as InvestmentOrderControllerAPI
import jp.ne.alravel.sasanqua.models.InvestmentForOrderResult
import jp.ne.alravel.sasanqua.models.InvestmentOrderResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class InvestmentOrderRepositoryImpl(override val kodein: Kodein) : NdpClientHolder.NdpClientHolderImpl(kodein), InvestmentOrderRepository {

    /**
     * Unlike the api fields in the other repositories, this delegate is public, so callers can
     * reach the API client directly.
     */
    val api by newInstance { InvestmentOrderControllerAPI(ndpClient) }
    override suspend fun fetchInvestmentForOrder(code: String): InvestmentForOrderResult = api.getBuyOrderInfo(code)
    override suspend fun fetchInvestmentOrders(): List<InvestmentOrderResult> {
        return api.listInvestmentOrders()
    }
}
