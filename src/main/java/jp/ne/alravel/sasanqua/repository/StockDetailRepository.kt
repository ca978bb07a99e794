/*
 * Declares one suspending read of a stock's detail for a code, an exchange and a list of detail
 * categories. Three default aliases forward all three arguments unchanged, so implementers supply
 * only getStockDetail.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.DetailCategoryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.StockDetailUiResult

interface StockDetailRepository {
    suspend fun getStockDetail(code: String, exchange: ExchangeType, types: List<DetailCategoryType>): StockDetailUiResult

    suspend fun fetchDetail(code: String, exchange: ExchangeType, types: List<DetailCategoryType>): StockDetailUiResult =
        getStockDetail(code, exchange, types)

    suspend fun stockDetail(code: String, exchange: ExchangeType, types: List<DetailCategoryType>): StockDetailUiResult =
        getStockDetail(code, exchange, types)

    suspend fun fetchStockDetail(code: String, exchange: ExchangeType, types: List<DetailCategoryType>): StockDetailUiResult =
        getStockDetail(code, exchange, types)
}
