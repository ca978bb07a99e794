/*
 * Implements WeeklyLetterRepository as pass-throughs to two WeeklyLetterAPI instances, one on the
 * default client and one on the long-timeout client. Only fetchWeeklyLetterRankingAndSettlement
 * goes through the long-timeout instance; every other call uses api. Date arguments are forwarded
 * as strings in the order received, so callers must supply them already formatted.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.WeeklyLetterAPI as WeeklyLetterControllerAPI
import jp.ne.alravel.sasanqua.models.ReportResult
import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterOrderCountResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterRankingAndSettlementResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterSearchedStockRankingResult

import org.kodein.di.Kodein
import org.kodein.di.newInstance

class WeeklyLetterRepositoryImpl(override val kodein: Kodein) : NdpClientHolder(kodein), WeeklyLetterRepository {
    override suspend fun fetchWeeklyLetterSearchedStockRanking(
        lastFriday: String,
        lastMonday: String,
        searchedStocks: List<String>
    ): WeeklyLetterSearchedStockRankingResult =
        api.getSearchedStocksRanking(lastFriday, lastMonday, searchedStocks)

    /**
     * The V2 method calls the favorite-stocks ranking endpoint while the unnumbered one below
     * calls the holdings ranking, though both return WeeklyLetterRankingAndSettlementResult.
     */
    override suspend fun fetchWeeklyLetterRankingAndSettlementV2(
        lastFriday: String,
        lastMonday: String,
        nextFriday: String,
        nextMonday: String
    ): WeeklyLetterRankingAndSettlementResult = api.getFavoriteStocksRanking(lastFriday, lastMonday, nextFriday, nextMonday)
    override suspend fun fetchWeeklyLetterRankingAndSettlement(
        lastFriday: String,
        lastMonday: String,
        nextFriday: String,
        nextMonday: String
    ): WeeklyLetterRankingAndSettlementResult =
        longTimeoutApi.getHoldingsRanking(lastFriday, lastMonday, nextFriday, nextMonday)

    override suspend fun fetchWeeklyLetterDate(): WeeklyLetterDateResult = api.getWeeklyLetterDate()

    override suspend fun fetchWeeklyLetterOrderCount(
        lastFriday: String,
        lastMonday: String,
        nextFriday: String,
        nextMonday: String
    ): WeeklyLetterOrderCountResult = api.getOrdersRanking(lastFriday, lastMonday, nextFriday, nextMonday)

    override suspend fun fetchReport(fromDate: String): ReportResult = api.getEventReport(fromDate)

    override suspend fun fetchStockOrderStates(): List<StockOrderStateResult> = api.getActiveOrders()

    /**
     * Unlike longTimeoutApi this property is not private; both are created lazily by newInstance
     * on first access.
     */
    val api: WeeklyLetterControllerAPI by newInstance { WeeklyLetterControllerAPI(getNdpClient2()) }
    private val longTimeoutApi: WeeklyLetterControllerAPI by newInstance { WeeklyLetterControllerAPI(getNdpLongTimeoutClient2()) }
}
