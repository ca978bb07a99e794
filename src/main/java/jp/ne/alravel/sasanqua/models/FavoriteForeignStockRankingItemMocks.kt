/*
 * Returns a sample ranking item built positionally: empty filters, limit 20, null results, sort
 * key A_changeRatio, target count 100, total count 120.
 */
@file:JvmName("FavoriteForeignStockRankingItemKt")

package jp.ne.alravel.sasanqua.models

import kotlin.collections.emptyList

internal fun FavoriteForeignStockRankingItem.makeMockInstance(): FavoriteForeignStockRankingItem {
    // TODO: Init with mocks
    val instance: FavoriteForeignStockRankingItem = FavoriteForeignStockRankingItem(
        emptyList(),
        20,
        null,
        "A_changeRatio",
        100,
        120)
    return instance
}
