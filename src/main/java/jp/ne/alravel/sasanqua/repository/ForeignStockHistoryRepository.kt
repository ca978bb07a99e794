/*
 * Declares the suspending lookup of a foreign stock's price history by code and interval type.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ForeignStockHistoricalResult

interface ForeignStockHistoryRepository {
    suspend fun fetchForeignStockHistory(
        code: String,
        intervalType: IntervalType
    ): ForeignStockHistoricalResult
}
