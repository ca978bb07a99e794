/*
 * Returns a sample ranking result whose rankingResults is null rather than empty; the receiver
 * itself is never read.
 */
@file:JvmName("FavoriteForeignStockRankingResultKt")

package jp.ne.alravel.sasanqua.models

internal fun FavoriteForeignStockRankingResult.makeMockInstance(): FavoriteForeignStockRankingResult {
    // TODO: Init with mocks
    val instance: FavoriteForeignStockRankingResult = FavoriteForeignStockRankingResult(
        null)
    return instance
}
