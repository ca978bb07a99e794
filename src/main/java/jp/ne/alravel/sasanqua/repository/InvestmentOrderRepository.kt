/*
 * Declares suspending fetches of all investment orders as a list, and of one investment's order
 * details by code.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.InvestmentForOrderResult
import jp.ne.alravel.sasanqua.models.InvestmentOrderResult

interface InvestmentOrderRepository {
    suspend fun fetchInvestmentForOrder(code: String): InvestmentForOrderResult

    suspend fun fetchInvestmentOrders(): List<InvestmentOrderResult>
}
