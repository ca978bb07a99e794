/*
 * Reads foreign stock orders through the order API client. Each suspending method makes exactly
 * one call and returns its result unchanged.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.ForeignStockOrderAPI as ForeignStockOrderControllerAPI
import jp.ne.alravel.sasanqua.models.ForeignStockForOrderResult
import jp.ne.alravel.sasanqua.models.ForeignStockOrderStateResult
import jp.ne.alravel.sasanqua.models.SortKey
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class ForeignStockOrderRepositoryImpl(
    override val kodein: Kodein,
) : NdpClientHolder(kodein), ForeignStockOrderRepository {
    private val api by newInstance { ForeignStockOrderControllerAPI(ndpClient) }

    override suspend fun find(
        code: String?,
        limit: Long?,
        sortKeys: List<SortKey>?
    ): List<ForeignStockOrderStateResult> =
        if (sortKeys == null) api.listOrderStates(code, limit, null)
        else api.listOrderStates(code, limit, sortKeys.map { it.toStringValue() })

    override suspend fun fetchForeignStockOrderState(
        orderNo: String,
        orderDate: String
    ): ForeignStockOrderStateResult = api.getOrderState(orderNo, orderDate)

    override suspend fun fetchForeignStockForOrder(code: String): ForeignStockForOrderResult =
        api.getBuyOrderInfo(code)

}
