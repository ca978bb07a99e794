/*
 * Mock factory returning an empty result whose rankingResults is null.
 */
@file:JvmName("FavoriteStockRankingResultKt")

package jp.ne.alravel.sasanqua.models

internal fun FavoriteStockRankingResult.makeMockInstance(): FavoriteStockRankingResult {
    return FavoriteStockRankingResult()
}
