/*
 * Builds a new sample ranking result with both entries null; only code in the same module can call
 * it.
 */
@file:JvmName("WeeklyLetterSearchedStockRankingResultKt")

package jp.ne.alravel.sasanqua.models

internal fun WeeklyLetterSearchedStockRankingResult.makeMockInstance(): WeeklyLetterSearchedStockRankingResult =
    WeeklyLetterSearchedStockRankingResult(
        null,
        null
    )
