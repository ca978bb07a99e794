package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.models.ForeignStockPriceResult
import jp.ne.alravel.sasanqua.models.ForeignStockPriceResultV2
import jp.ne.alravel.sasanqua.models.SearchedForeignStockResult
import jp.ne.alravel.sasanqua.models.SimplePage

interface ForeignStockPriceRepository {
    /**
     * The keyword is searched within a single exchange region, or every region when it is null;
     * page is nullable.
     */
    suspend fun searchForeignStocks(
        exchangeRegion: ExchangeRegion?,
        keyword: String?,
        page: Int?
    ): SimplePage<SearchedForeignStockResult>

    /**
     * The two price calls return different result types, so callers pick the variant matching the
     * model they consume.
     */
    suspend fun fetchForeignStockPrice(code: String): ForeignStockPriceResult
    suspend fun fetchForeignStockPriceV2(code: String): ForeignStockPriceResultV2
}
