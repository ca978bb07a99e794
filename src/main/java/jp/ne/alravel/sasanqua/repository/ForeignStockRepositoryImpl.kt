/*
 * Serves foreign stock prices and keyword search by passing each suspending method to one call on
 * the foreign stock API client. There is no local caching or conversion.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.ForeignStockAPI as ForeignStockControllerAPI
import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.models.ForeignStockPriceResult
import jp.ne.alravel.sasanqua.models.ForeignStockPriceResultV2
import jp.ne.alravel.sasanqua.models.SearchedForeignStockResult
import jp.ne.alravel.sasanqua.models.SimplePage
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class ForeignStockRepositoryImpl(
    override val kodein: Kodein,
) : NdpClientHolder(kodein), ForeignStockPriceRepository {
    private val api by newInstance { ForeignStockControllerAPI(ndpClient) }

    /**
     * This and fetchForeignStockPrice call different client methods and return distinct result
     * types for the same code.
     */
    override suspend fun fetchForeignStockPriceV2(
        code: String
    ): ForeignStockPriceResultV2 = api.getPriceV2(code)

    /**
     * Unlike the favorites ranking, the exchange region is passed as the enum itself, and any of
     * the three filters may be null.
     */
    override suspend fun searchForeignStocks(
        exchangeRegion: ExchangeRegion?,
        keyword: String?,
        page: Int?
    ): SimplePage<SearchedForeignStockResult> = api.search(exchangeRegion, keyword, page)

    override suspend fun fetchForeignStockPrice(
        code: String
    ): ForeignStockPriceResult = api.getPrice(code)
}
