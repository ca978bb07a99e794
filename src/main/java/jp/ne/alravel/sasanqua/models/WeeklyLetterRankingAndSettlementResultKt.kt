/*
 * Builds a sample WeeklyLetterRankingAndSettlementResult with all three lists null, ignoring the
 * receiver.
 */
@file:JvmName("WeeklyLetterRankingAndSettlementResultKt")

package jp.ne.alravel.sasanqua.models

fun WeeklyLetterRankingAndSettlementResult.makeMockInstance(): WeeklyLetterRankingAndSettlementResult {
    val obj = WeeklyLetterRankingAndSettlementResult(
        settlements = null,
        topGainers = null,
        topLosers = null
    )
    return obj
}
