/*
 * Fetches weekly letter data from the trade app API: active stock orders, several stock rankings,
 * an event report and a date result. Each method builds a GET request with the inherited
 * buildRequest, putting its arguments into the query map under the parameter names, and returns
 * what requestForSimpleNdpResponse decodes for the stated type. No state is kept between calls,
 * and the date strings pass through unchecked, so their format must already match what the
 * endpoint accepts.
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.Types
import jp.ne.alravel.sasanqua.models.ReportResult
import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterOrderCountResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterRankingAndSettlementResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterSearchedStockRankingResult
import okhttp3.OkHttpClient
import java.lang.reflect.ParameterizedType

class WeeklyLetterAPI(client: OkHttpClient) : BaseAPI(client) {
    suspend fun getActiveOrders(): List<StockOrderStateResult> {
        val path = "https://trade.broker.example/abm/trade-app-api/api/v3/weeklyletter/activeorders"
        val request = buildRequest(path, "get")
        // Built as a parameterized type so Moshi decodes each element as StockOrderStateResult
        // instead of losing the element type to erasure.
        val type: ParameterizedType = Types.newParameterizedType(List::class.java, StockOrderStateResult::class.java)
        return requestForSimpleNdpResponse(request, type)
    }

    /**
     * Sends the last and next Monday and Friday strings as four query values; getHoldingsRanking
     * and getOrdersRanking send the same four, differing only in endpoint and, for orders, the
     * result type.
     */
    suspend fun getFavoriteStocksRanking(
        lastFriday: String,
        lastMonday: String,
        nextFriday: String,
        nextMonday: String,
    ): WeeklyLetterRankingAndSettlementResult {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v2/weeklyletter/favoritestocks"
        val request =
            buildRequest(
                url,
                "get",
                mapOf(
                    "lastFriday" to lastFriday,
                    "lastMonday" to lastMonday,
                    "nextFriday" to nextFriday,
                    "nextMonday" to nextMonday,
                ),
            )
        return requestForSimpleNdpResponse(request, WeeklyLetterRankingAndSettlementResult::class.java)
    }

    suspend fun getHoldingsRanking(
        lastFriday: String,
        lastMonday: String,
        nextFriday: String,
        nextMonday: String,
    ): WeeklyLetterRankingAndSettlementResult {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v3/weeklyletter/holdings"
        val request =
            buildRequest(
                url,
                "get",
                mapOf(
                    "lastFriday" to lastFriday,
                    "lastMonday" to lastMonday,
                    "nextFriday" to nextFriday,
                    "nextMonday" to nextMonday,
                ),
            )
        return requestForSimpleNdpResponse(request, WeeklyLetterRankingAndSettlementResult::class.java)
    }

    /**
     * Returns WeeklyLetterOrderCountResult, the one four-date ranking call whose reply is not the
     * ranking-and-settlement model.
     */
    suspend fun getOrdersRanking(
        lastFriday: String,
        lastMonday: String,
        nextFriday: String,
        nextMonday: String,
    ): WeeklyLetterOrderCountResult {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v2/weeklyletter/orders"
        val request =
            buildRequest(
                url,
                "get",
                mapOf(
                    "lastFriday" to lastFriday,
                    "lastMonday" to lastMonday,
                    "nextFriday" to nextFriday,
                    "nextMonday" to nextMonday,
                ),
            )
        return requestForSimpleNdpResponse(request, WeeklyLetterOrderCountResult::class.java)
    }

    /**
     * Takes a single start string, fromDate, instead of the four week boundaries used by the
     * ranking calls.
     */
    suspend fun getEventReport(fromDate: String): ReportResult {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v1/weeklyletter/event"
        val request = buildRequest(url, "get", mapOf("fromDate" to fromDate))
        return requestForSimpleNdpResponse(request, ReportResult::class.java)
    }

    /**
     * Sends only the last-week boundaries plus the searched stock list; the list goes into the
     * query map as a whole List, so how several codes become query text depends on buildRequest.
     */
    suspend fun getSearchedStocksRanking(
        lastFriday: String,
        lastMonday: String,
        searchedStocks: List<String>,
    ): WeeklyLetterSearchedStockRankingResult {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v1/weeklyletter/searchedstocks"
        val request =
            buildRequest(
                url,
                "get",
                mapOf(
                    "lastFriday" to lastFriday,
                    "lastMonday" to lastMonday,
                    "searchedStocks" to searchedStocks,
                ),
            )
        return requestForSimpleNdpResponse(request, WeeklyLetterSearchedStockRankingResult::class.java)
    }

    suspend fun getWeeklyLetterDate(): WeeklyLetterDateResult {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v1/weeklyletter/date"
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, WeeklyLetterDateResult::class.java)
    }
}
