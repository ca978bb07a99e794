/*
 * Mock factory setting only totalCount and limit; results and sortKey stay null.
 */
@file:JvmName("FavoriteStockRankingItemKt")

package jp.ne.alravel.sasanqua.models

internal fun FavoriteStockRankingItem.makeMockInstance(): FavoriteStockRankingItem {
    return FavoriteStockRankingItem(
            totalCount = 120,
            limit = 20
    )
}
