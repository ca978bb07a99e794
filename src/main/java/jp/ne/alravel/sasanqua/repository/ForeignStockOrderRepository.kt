/*
 * Declares suspending lookups for foreign stock orders: order entry data for one code, one order's
 * state by order number and date, and filtered lists of order states.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.ForeignStockForOrderResult
import jp.ne.alravel.sasanqua.models.ForeignStockOrderStateResult
import jp.ne.alravel.sasanqua.models.SortKey

interface ForeignStockOrderRepository {
    suspend fun fetchForeignStockForOrder(code: String): ForeignStockForOrderResult

    suspend fun fetchForeignStockOrderState(
        orderNo: String,
        orderDate: String,
    ): ForeignStockOrderStateResult

    /**
     * All three filters default to null, so find() with no arguments is a valid call.
     */
    suspend fun find(
        code: String? = null,
        limit: Long? = null,
        sortKeys: List<SortKey>? = null
    ): List<ForeignStockOrderStateResult>
}
