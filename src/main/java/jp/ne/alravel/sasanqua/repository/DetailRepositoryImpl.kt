/*
 * Fetches stock detail for one code and exchange, asking only for the requested detail categories.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.StockDetailApi as DetailControllerAPI
import jp.ne.alravel.sasanqua.enums.DetailCategoryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.StockDetailUiResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class DetailRepositoryImpl(
    override val kodein: Kodein
) : NdpClientHolder(kodein), StockDetailRepository {

    private val api by newInstance { DetailControllerAPI(ndpClient) }

    override suspend fun getStockDetail(code: String, exchange: ExchangeType, types: List<DetailCategoryType>): StockDetailUiResult {
        // Each category is sent as its rawValue, in the list's order. An empty list sends an empty
        // list of values.
        return api.getStockDetail(code, exchange, types.map { it.rawValue })
    }
}
