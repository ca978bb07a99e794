/*
 * Declares suspending fetches for a weekly letter: rankings with settlements, order counts,
 * searched stock rankings, a report, stock order states and the letter's date. Dates are passed as
 * plain Strings, so the type system does not check their format or order.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.ReportResult
import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterOrderCountResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterRankingAndSettlementResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterSearchedStockRankingResult

interface WeeklyLetterRepository {
    /**
     * The four date Strings share one type and run in Friday-before-Monday order, so swapped
     * arguments still compile; naming them at the call avoids that.
     */
    suspend fun fetchWeeklyLetterRankingAndSettlement(lastFriday: String,
                                                      lastMonday: String,
                                                      nextFriday: String,
                                                      nextMonday: String): WeeklyLetterRankingAndSettlementResult

    suspend fun fetchWeeklyLetterOrderCount(lastFriday: String,
                                            lastMonday: String,
                                            nextFriday: String,
                                            nextMonday: String): WeeklyLetterOrderCountResult

    /**
     * Takes only a start date String, with no end date.
     */
    suspend fun fetchReport(fromDate: String): ReportResult

    suspend fun fetchStockOrderStates(): List<StockOrderStateResult>

    /**
     * Takes only the last Friday and Monday, not the next ones, plus the searched stock codes as
     * Strings.
     */
    suspend fun fetchWeeklyLetterSearchedStockRanking(lastFriday: String,
                                                      lastMonday: String,
                                                      searchedStocks: List<String>): WeeklyLetterSearchedStockRankingResult

    /**
     * Has the same parameters and result type as fetchWeeklyLetterRankingAndSettlement, so a
     * caller can switch between the two without changing its arguments.
     */
    suspend fun fetchWeeklyLetterRankingAndSettlementV2(lastFriday: String,
                                                        lastMonday: String,
                                                        nextFriday: String,
                                                        nextMonday: String): WeeklyLetterRankingAndSettlementResult

    suspend fun fetchWeeklyLetterDate(): WeeklyLetterDateResult
}
