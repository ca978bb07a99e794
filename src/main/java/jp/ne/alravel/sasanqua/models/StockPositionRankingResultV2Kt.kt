/*
 * Builds a sample ranking result whose list is null rather than empty, ignoring the receiver.
 */
@file:JvmName("StockPositionRankingResultV2Kt")

package jp.ne.alravel.sasanqua.models

fun StockPositionRankingResultV2.makeMockInstance(): StockPositionRankingResultV2 =
    StockPositionRankingResultV2(null)
