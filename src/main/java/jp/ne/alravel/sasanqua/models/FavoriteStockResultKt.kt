/*
 * Mock factory giving id 1, maxSize 10 and an empty, non-null stocks list.
 */
@file:JvmName("FavoriteStockResultKt")

package jp.ne.alravel.sasanqua.models

internal fun FavoriteStockResult.makeMockInstance(): FavoriteStockResult {
    return FavoriteStockResult(
            id = 1,
            maxSize = 10,
            stocks = listOf()
    )
}
