package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.DetailCategoryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.StockDetailUiResult

/**
 * One call covers every category in types.
 */
interface StockDetailRepository {
    suspend fun getStockDetail(code: String, exchange: ExchangeType, types: List<DetailCategoryType>): StockDetailUiResult
}
